/*
 * Maps an event type name to the sorted set of field names that events of that type carry. The
 * table is built once, inside the class lock, on the first call with a non-null type, and after
 * that it is only read. Each call returns a new TreeSet copy, so a caller can change its set
 * without changing the shared table. An unknown type logs a warning and returns null.
 */
package com.yahoo.yadsdk.events;

import com.yahoo.yadsdk.Constants.LogSensitivity;
import com.yahoo.yadsdk.util.Logger;

import java.util.HashMap;
import java.util.SortedSet;
import java.util.TreeSet;

public class EventSchema {
    /**
     * Null until the first call with a non-null type fills it.
     */
    private static HashMap schemas = null;

    public static SortedSet getSchemaFields(final String eventType) {
        // A null type returns before the table is ever built.
        if (eventType == null) {
            return null;
        }

        synchronized (EventSchema.class) {
            if (schemas == null) {
                schemas = new HashMap();

                // TreeSet keeps the names in natural string order, so the order in which they are
                // added here does not matter.
                final SortedSet apdSet = new TreeSet();
                apdSet.add("adType");
                apdSet.add("srcId");
                apdSet.add("tarId");
                schemas.put("apd", apdSet);

                final SortedSet apfSet = new TreeSet();
                apfSet.add("tarId");
                schemas.put("apf", apfSet);

                final SortedSet apuSet = new TreeSet();
                apuSet.add("usage");
                schemas.put("apu", apuSet);

                final SortedSet adcSet = new TreeSet();
                adcSet.add("adType");
                schemas.put("adc", adcSet);

                final SortedSet adrSet = new TreeSet();
                adrSet.add("adType");
                schemas.put("adr", adrSet);

                final SortedSet adexSet = new TreeSet();
                adexSet.add("adType");
                schemas.put("adex", adexSet);

                final SortedSet adiSet = new TreeSet();
                adiSet.add("adType");
                schemas.put("adi", adiSet);

                final SortedSet adlpSet = new TreeSet();
                adlpSet.add("adType");
                schemas.put("adlp", adlpSet);

                final SortedSet ade_unAvlblSet = new TreeSet();
                ade_unAvlblSet.add("adType");
                schemas.put("ade_unAvlbl", ade_unAvlblSet);

                final SortedSet ade_bdAstSet = new TreeSet();
                ade_bdAstSet.add("adType");
                schemas.put("ade_bdAst", ade_bdAstSet);

                final SortedSet ade_invArgsSet = new TreeSet();
                ade_invArgsSet.add("adType");
                schemas.put("ade_invArgs", ade_invArgsSet);

                final SortedSet ade_mxRtrsSet = new TreeSet();
                ade_mxRtrsSet.add("adType");
                schemas.put("ade_mxRtrs", ade_mxRtrsSet);

                final SortedSet ade_srvrUnrchblSet = new TreeSet();
                ade_srvrUnrchblSet.add("adType");
                schemas.put("ade_srvrUnrchbl", ade_srvrUnrchblSet);

                final SortedSet internalSet = new TreeSet();
                internalSet.add("usage");
                schemas.put("internal", internalSet);

                final SortedSet appdSet = new TreeSet();
                appdSet.add("pdEvId");
                schemas.put("appd", appdSet);

                final SortedSet beaconSet = new TreeSet();
                beaconSet.add("url");
                schemas.put("beacon", beaconSet);
            }
        }

        final SortedSet schemaFields;
        // Reached only after this thread has passed the lock, which guarantees the table is built
        // and visible.
        if (schemas.get(eventType) == null) {
            Logger.warn("yadsdk_log", "YEventSchema: Event type " + eventType + " is unknown. Exiting gracefully!", LogSensitivity.YAHOO_SENSITIVE);

            schemaFields = null;
        } else {
            // For example, "apd" returns a fresh set that iterates as adType, srcId, tarId.
            schemaFields = new TreeSet((SortedSet) schemas.get(eventType));
        }

        return schemaFields;
    }
}
