// Part of the replacement server for the app's content server (XML) and user/shop API (JSON): a stand-in
// used by the tests and the start command.
package server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

/**
 * Placeholder pictures: any GET of a .jpg, .jpeg, .png or .gif path answers a small solid-colour
 * PNG whose colour comes from the file name, so different pictures differ. Written by hand
 * (zlib + CRC32), without AWT.
 */
final class Images {

    static final int WIDTH = 64;
    static final int HEIGHT = 48;

    void register(ReplacementServer server) {
        for (String suffix : new String[] {".jpg", ".jpeg", ".png", ".gif"}) {
            server.onSuffix(suffix, this::image);
        }
    }

    private Reply image(Request request) throws IOException {
        String path = request.path();
        String name = path.substring(path.lastIndexOf('/') + 1);
        // Only the last path segment picks the colour, so one file name gives the same 64 by 48
        // picture in any folder, and the reply is always image/png whatever the suffix, unlike a
        // content host serving the stored picture.
        return Reply.bytes("image/png", png(WIDTH, HEIGHT, colourOf(name)));
    }

    /** A mid-tone RGB colour from the name's hash. */
    static int colourOf(String name) {
        int h = name.hashCode() * 0x9E3779B1;
        int r = 48 + ((h >>> 24) & 0xff) * 160 / 255;
        int g = 48 + ((h >>> 16) & 0xff) * 160 / 255;
        int b = 48 + ((h >>> 8) & 0xff) * 160 / 255;
        return (r << 16) | (g << 8) | b;
    }

    /** A width x height PNG of one colour (8-bit RGB, no filtering). */
    static byte[] png(int width, int height, int rgb) throws IOException {
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(pixels)) {
            for (int y = 0; y < height; y++) {
                z.write(0); // filter type: none
                for (int x = 0; x < width; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(width);
        h.writeInt(height);
        h.write(new byte[] {8, 2, 0, 0, 0}); // bit depth 8, colour type RGB, default methods

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        DataOutputStream png = new DataOutputStream(out);
        png.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(png, "IHDR", header.toByteArray());
        chunk(png, "IDAT", pixels.toByteArray());
        chunk(png, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
