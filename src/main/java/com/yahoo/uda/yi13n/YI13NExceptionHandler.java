package com.yahoo.uda.yi13n;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

/**
 * Catches unhandled exceptions, forwards error data to YI13N and then
 * passes them on to the previous default handler
 *
 */
public class YI13NExceptionHandler implements Thread.UncaughtExceptionHandler {
    protected Thread.UncaughtExceptionHandler defaultHandler = null;

    /**
     * Keeps the default handler that is set at construction time, so this object must be built
     * before it replaces that handler.
     */
    public YI13NExceptionHandler() {
        // get current system handler
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // print to console
        ex.printStackTrace();
        
        StringWriter stackTrace = new StringWriter();
        PrintWriter writer = new PrintWriter(stackTrace);
        ex.printStackTrace(writer);

        // replace tabs with spaces
        String stackTraceStr = stackTrace.toString();
        // Each stack frame line starts with a tab, and tabs are replaced here before the lines are
        // joined.
        stackTraceStr = stackTraceStr.replaceAll("\t"," ");   

        // only include the first 7 lines of the stack trace

        StringTokenizer st = new StringTokenizer(stackTraceStr,"\n");
        int sendCount=0;
        int maxCount=7;
        String traceStr = "";
        // Keeps at most 7 lines and ends each with "|". A two-line trace "A\nB" becomes "A|B|".
        while(st.hasMoreTokens() && sendCount<maxCount)
        {
            traceStr+=st.nextToken()+"|";
            sendCount++;
        }
        
        writer.close();

        //YI13N code to log exception
        YI13N.getInstance().logException(ex.getMessage(), traceStr);

        // send the exception to the original system handler
        this.defaultHandler.uncaughtException(thread, ex);
    }
}
