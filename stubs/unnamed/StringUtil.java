// Stand-in for an SDK string helper.
package unnamed;

public final class StringUtil {
    public static String join(StringBuilder builder, String separator, String last) {
        return builder.append(separator).append(last).toString();
    }
}
