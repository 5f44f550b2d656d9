/*
 * Feeds a ListView from a list of MyUser. The list's order is the ranking shown, since each row's
 * rank is its index plus one.
 */
package ahihi.studiogamevn.whattheword4pics1word;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Leaderboard rows from row_user: rank (position + 1), name, "Level n" and rubies, in list order.
 */
public class myAdapter extends BaseAdapter {

    /**
     * This is the caller's list, not a copy, so it must already be sorted best first.
     */
    ArrayList<MyUser> ds_user;
    Context context;

    public myAdapter(ArrayList<MyUser> ds_user, Context context) {
        this.ds_user = ds_user;
        this.context = context;
    }

    @Override
    public int getCount() {
        return ds_user.size();
    }

    @Override
    public Object getItem(int position) {
        return ds_user.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the row, not the player, when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled row is reused as it is, and all four fields below are set again, so
            // nothing from its previous player is left.
            convertView = LayoutInflater.from(context).inflate(R.layout.row_user, parent, false);
        }
        MyUser u = ds_user.get(position);
        ((TextView) convertView.findViewById(R.id.tv_rank)).setText(String.valueOf(position + 1));
        ((TextView) convertView.findViewById(R.id.tv_name)).setText(u.FirstName);
        ((TextView) convertView.findViewById(R.id.tv_level)).setText("Level " + u.Cauhoi);
        ((TextView) convertView.findViewById(R.id.tv_ruby)).setText(String.valueOf(u.Score));
        return convertView;
    }
}
