package ahihi.studiogamevn.Lazzylistview;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Copies until the input reports end of stream; neither stream is closed here. A read or
	 * write that fails ends the copy and reaches the caller, so a partly written output is known.
	 */
	public static void CopyStream(InputStream is, OutputStream os) throws IOException {

            byte[] bytes = new byte[1024];
           
            while(true)
            {
                //Read byte from input stream
               
                int count=is.read(bytes, 0, bytes.length);
                if(count==-1)
                    break;
               
                //Write bytes to output stream
                os.write(bytes, 0, count);
            }
	}
}
