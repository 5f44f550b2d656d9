package ahihi.studiogamevn.Datahelper;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import ahihi.studiogamevn.Lazzylistview.Utils;

/**
 * The question database bundled in the assets as DB_NAME: table cauhoi(_id, loai, kitu,
 * soluongkt, dapan), loai being the category 0 to 4 and _id the level order within it.
 */
public class QuanlyCauHoi extends SQLiteOpenHelper {

    public static final String DB_NAME = "cauhoi.db";
    private Context context;

    public QuanlyCauHoi(Context context) {
        super(context, DB_NAME, null, 1);
        this.context = context;
    }

    /**
     * Copies the bundled database to the app's database path unless it is already there.
     * version is the database's user_version (1), which the helper also opens it with.
     */
    public void createDataBase(int version) throws IOException {
        File file = context.getDatabasePath(DB_NAME);
        if (file.exists()) {
            return;
        }
        file.getParentFile().mkdirs();
        InputStream is = context.getAssets().open(DB_NAME);
        OutputStream os = new FileOutputStream(file);
        try {
            Utils.CopyStream(is, os);
        } catch (IOException e) {
            // A copy cut short is removed, so the next start copies again instead of opening it.
            file.delete();
            throw e;
        } finally {
            os.close();
            is.close();
        }
    }

    /**
     * The questions of category loai in level order.
     */
    public List<CauHoi> layNCauHoi(int loai) {
        List<CauHoi> ds = new ArrayList<>();
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("SELECT _id, kitu, soluongkt, dapan FROM cauhoi WHERE loai = ? ORDER BY _id",
                new String[]{String.valueOf(loai)});
        while (c.moveToNext()) {
            CauHoi ch = new CauHoi();
            ch._id = c.getInt(0);
            ch.kitu = c.getString(1);
            ch.soluongkt = c.getInt(2);
            ch.dapan = c.getString(3);
            ds.add(ch);
        }
        c.close();
        return ds;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
