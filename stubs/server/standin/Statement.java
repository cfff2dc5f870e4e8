// Stands in for the feed's query language: parses the select / multi / insert / delete statements the app sends.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One parsed statement:
 * {@code select FIELDS|* from TABLE[(offset[,count])] [where COND [and COND]...] [;]},
 * {@code insert into TABLE (c, ...) values (v, ...) [;]} or {@code delete from TABLE [where ...] [;]}.
 * A condition is {@code field = value} or {@code field in (v, ...)} or {@code field in (select ...)};
 * values are numbers, words, or strings in single or double quotes.
 */
final class Statement {
    enum Kind { SELECT, INSERT, DELETE }

    /** One where condition; sub is set for {@code in (select ...)}, values otherwise. */
    static final class Cond {
        final String field;
        final List<String> values;
        final Statement sub;

        Cond(String field, List<String> values, Statement sub) {
            this.field = field;
            this.values = values;
            this.sub = sub;
        }
    }

    Kind kind;
    String table;
    /** Selected field paths; empty means {@code *}. */
    final List<String> fields = new ArrayList<>();
    /** Paging arguments of the table, or null when absent. */
    Integer offset, count;
    final List<Cond> where = new ArrayList<>();
    /** Column to value, for insert. */
    final Map<String, String> values = new LinkedHashMap<>();

    /** The value of the first condition on field, or null. */
    String value(String field) {
        for (Cond c : where) {
            if (c.field.equalsIgnoreCase(field) && c.values != null && !c.values.isEmpty()) {
                return c.values.get(0);
            }
        }
        return null;
    }

    static Statement parse(String text) {
        Parser p = new Parser(text);
        Statement s = p.statement();
        p.accept(";");
        if (!p.atEnd()) {
            throw p.error("unexpected '" + p.peek() + "'");
        }
        return s;
    }

    /** Splits a list of statements on semicolons outside quotes (for yql.query.multi). */
    static List<String> split(String text) {
        List<String> out = new ArrayList<>();
        StringBuilder cur = new StringBuilder();
        char quote = 0;
        for (char c : text.toCharArray()) {
            if (quote != 0) {
                if (c == quote) quote = 0;
            } else if (c == '\'' || c == '"') {
                quote = c;
            } else if (c == ';') {
                if (!cur.toString().isBlank()) out.add(cur.toString().trim());
                cur.setLength(0);
                continue;
            }
            cur.append(c);
        }
        if (!cur.toString().isBlank()) out.add(cur.toString().trim());
        return out;
    }

    private static final class Parser {
        /** Tokens; quoted strings keep their opening quote as the first character. */
        final List<String> tokens = new ArrayList<>();
        final String text;
        int pos;

        Parser(String text) {
            this.text = text;
            int i = 0;
            while (i < text.length()) {
                char c = text.charAt(i);
                if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '\'' || c == '"') {
                    int end = text.indexOf(c, i + 1);
                    if (end < 0) throw new IllegalArgumentException("unterminated string in: " + text);
                    tokens.add(c + text.substring(i + 1, end));
                    i = end + 1;
                } else if (isWordChar(c)) {
                    int start = i;
                    while (i < text.length() && isWordChar(text.charAt(i))) i++;
                    tokens.add(text.substring(start, i));
                } else {
                    tokens.add(String.valueOf(c));
                    i++;
                }
            }
        }

        static boolean isWordChar(char c) {
            return Character.isLetterOrDigit(c) || c == '_' || c == '.' || c == '-';
        }

        boolean atEnd() { return pos >= tokens.size(); }

        String peek() { return atEnd() ? "" : tokens.get(pos); }

        boolean accept(String word) {
            if (!atEnd() && peek().equalsIgnoreCase(word) && !isString(peek())) {
                pos++;
                return true;
            }
            return false;
        }

        void expect(String word) {
            if (!accept(word)) throw error("expected '" + word + "' but found '" + peek() + "'");
        }

        static boolean isString(String token) {
            return token.startsWith("'") || token.startsWith("\"");
        }

        String word() {
            String t = peek();
            if (atEnd() || isString(t) || !isWordChar(t.charAt(0))) throw error("expected a name but found '" + t + "'");
            pos++;
            return t;
        }

        /** A number, word or quoted string; quotes removed. */
        String value() {
            String t = peek();
            if (atEnd()) throw error("expected a value");
            pos++;
            if (isString(t)) return t.substring(1);
            if (!isWordChar(t.charAt(0))) throw error("expected a value but found '" + t + "'");
            return t;
        }

        int number() {
            String t = word();
            try {
                return Integer.parseInt(t);
            } catch (NumberFormatException e) {
                throw error("expected a number but found '" + t + "'");
            }
        }

        IllegalArgumentException error(String what) {
            return new IllegalArgumentException(what + " in: " + text);
        }

        Statement statement() {
            Statement s = new Statement();
            if (accept("select")) {
                s.kind = Kind.SELECT;
                if (!accept("*")) {
                    do {
                        s.fields.add(word());
                    } while (accept(","));
                }
                expect("from");
                s.table = word();
                if (accept("(")) {
                    int first = number();
                    if (accept(",")) {
                        s.offset = first;
                        s.count = number();
                    } else {
                        s.count = first;
                    }
                    expect(")");
                }
                where(s);
            } else if (accept("insert")) {
                s.kind = Kind.INSERT;
                expect("into");
                s.table = word();
                List<String> cols = new ArrayList<>();
                expect("(");
                do {
                    cols.add(word());
                } while (accept(","));
                expect(")");
                expect("values");
                expect("(");
                int i = 0;
                do {
                    String v = value();
                    if (i < cols.size()) s.values.put(cols.get(i), v);
                    i++;
                } while (accept(","));
                expect(")");
            } else if (accept("delete")) {
                s.kind = Kind.DELETE;
                expect("from");
                s.table = word();
                where(s);
            } else {
                throw error("unknown statement '" + peek() + "'");
            }
            return s;
        }

        void where(Statement s) {
            if (!accept("where")) return;
            do {
                String field = word();
                if (accept("in")) {
                    expect("(");
                    if (peek().equalsIgnoreCase("select")) {
                        s.where.add(new Cond(field, null, statement()));
                    } else {
                        List<String> vs = new ArrayList<>();
                        do {
                            vs.add(value());
                        } while (accept(","));
                        s.where.add(new Cond(field, vs, null));
                    }
                    expect(")");
                } else {
                    // Only = and in conditions joined by and are parsed here, and any other
                    // operator or an or fails with IllegalArgumentException. YQL, the query
                    // language the app's feed speaks, also accepts comparisons such as != and
                    // like, and joins conditions with or.
                    expect("=");
                    s.where.add(new Cond(field, List.of(value()), null));
                }
            } while (accept("and"));
        }
    }
}
