/*
 * Binds a list of MCX rows to a RecyclerView. Each row inflates row_mcx once in
 * onCreateViewHolder, and its holder looks up the five text views once. onBindViewHolder then
 * writes the item's name, ask, high, low and change into those views and colours the ask by the
 * item's flag. The list is read by position on every bind and sized by getItemCount, so both
 * always see the list the caller handed in.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.talnerel.R;

import java.util.ArrayList;

import model.HighLowChange;
import utils.Utility;

/**
 * One row an MCX item: name, ask, high, low and change, the ask coloured by its flag.
 */
public class MCXLiveRateAdapter extends RecyclerView.Adapter<MCXLiveRateAdapter.ViewHolder> {
    private Activity mActivity;
    private ArrayList<HighLowChange> listHighLowChange;

    public MCXLiveRateAdapter(Activity mActivity, ArrayList<HighLowChange> listHighLowChange) {
        this.mActivity = mActivity;
        this.listHighLowChange = listHighLowChange;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(mActivity.getLayoutInflater().inflate(R.layout.row_mcx, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HighLowChange item = listHighLowChange.get(position);
        holder.txtName.setText(item.getName());
        holder.txtAsk.setText(item.getAsk());
        holder.txtHigh.setText(item.getHigh());
        holder.txtLow.setText(item.getLow());
        holder.txtChange.setText(item.getChange());
        // Only the ask is coloured. With an unknown flag, a reused holder keeps the colours of the
        // row it showed before.
        Utility.setRateColor(holder.txtAsk, item.getFlag());
    }

    @Override
    public int getItemCount() {
        return listHighLowChange.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder, so binding a row does no view searches.
         */
        TextView txtName, txtAsk, txtHigh, txtLow, txtChange;

        ViewHolder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txtName);
            txtAsk = view.findViewById(R.id.txtAsk);
            txtHigh = view.findViewById(R.id.txtHigh);
            txtLow = view.findViewById(R.id.txtLow);
            txtChange = view.findViewById(R.id.txtChange);
        }
    }
}
