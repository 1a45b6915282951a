// Stand-in for a text helper of a library that no registry here serves: it upper-cases the first
// letter of a text.
package d.d;

public final class t4 {

    public static String d(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }
}
