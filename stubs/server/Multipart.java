/*
 * Stand-in for the reading platform's REST server, which can't be had here.
 * Reads the multipart/form-data bodies the app sends (@Multipart @Part uploads): text parts become
 * request parameters, file parts are kept as bytes with their file names.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class Multipart {

    private static final Pattern NAME = Pattern.compile("name=\"([^\"]*)\"");
    private static final Pattern FILE = Pattern.compile("filename=\"([^\"]*)\"");

    private Multipart() {
    }

    static void parse(byte[] body, String contentType, StubServer.Req r) {
        int b = contentType.indexOf("boundary=");
        if (b < 0) {
            return;
        }
        String boundary = contentType.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        int index = 0;
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int dataStart = headerEnd + 4;
            int dataEnd = next - 2; // CRLF before the delimiter
            byte[] data = Arrays.copyOfRange(body, dataStart, Math.max(dataStart, dataEnd));
            Matcher name = NAME.matcher(headers);
            Matcher file = FILE.matcher(headers);
            String partName = name.find() ? name.group(1) : "part" + index;
            if (file.find()) {
                String key = r.parts.containsKey(partName) ? partName + index : partName;
                r.parts.put(key, data);
                r.partNames.put(key, file.group(1));
            } else if (headers.toLowerCase().contains("content-type:") && !headers.toLowerCase().contains("text/plain")) {
                r.parts.put(partName, data);
                r.partNames.put(partName, partName);
            } else {
                r.params.computeIfAbsent(partName, k -> new ArrayList<>()).add(new String(data, StandardCharsets.UTF_8));
            }
            index++;
            pos = next;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = from; i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
