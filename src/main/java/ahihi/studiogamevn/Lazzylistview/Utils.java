package ahihi.studiogamevn.Lazzylistview;

import java.io.InputStream;
import java.io.OutputStream;

public class Utils {

	/**
	 * Copies until the input reports end of stream; neither stream is closed here, and any
	 * exception ends the copy silently, leaving the output partly written.
	 */
	public static void CopyStream(InputStream is, OutputStream os) {

		try
        {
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
        catch(Exception ex){}
	}
}
