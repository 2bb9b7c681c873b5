// Stand-in for a packer's string decoder (ijiami_1011), which no registry serves. The code hides its strings; this decodes nothing and writes no decoder: it returns the empty string for every input.
package ijiami_1011.util.strings;

public class StringDecoder {

    public static String decode(byte[] data, String key) {
        return "";
    }
}
