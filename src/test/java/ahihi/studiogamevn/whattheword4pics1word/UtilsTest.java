/*
 * Feeds Utils.CopyStream 3000 bytes whose values wrap every 256 because of the byte cast, and
 * checks that the output matches the input byte for byte, in order and with nothing dropped or
 * repeated.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import static org.junit.Assert.assertArrayEquals;

import ahihi.studiogamevn.Lazzylistview.Utils;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class UtilsTest {

    @Test
    public void copyStreamCopiesEveryByteAcrossSeveralBuffers() throws Exception {
        byte[] data = new byte[3000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), out);
        assertArrayEquals(data, out.toByteArray());
    }
}
