/*
 * Feeds an ExpandableListView from a list of companies. Each group row is a company's name, shown
 * in the platform's one-line layout. Each child row is one of that company's products, showing its
 * scrip name and rate, with the rate's background set from the product's flag through
 * Utility.setRateColor. Counts and items are read from the shared list on every call, so the view
 * only sees changes to that list after it is told the data changed.
 */
package adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.talnerel.R;

import java.util.ArrayList;

import model.COMPANY;
import model.PRODUCT;
import utils.Utility;

/**
 * One group a company, by its name; one child a scrip with its rate, coloured by its flag.
 */
public class CityPartyWiseRateAdapter extends BaseExpandableListAdapter {
    private Activity mActivity;
    private ArrayList<COMPANY> listCompany;

    /**
     * The list is kept as given, not copied, so changes the caller makes to it later show up on
     * the next refresh.
     */
    public CityPartyWiseRateAdapter(Activity mActivity, ArrayList<COMPANY> listCompany) {
        this.mActivity = mActivity;
        this.listCompany = listCompany;
    }

    @Override
    public int getGroupCount() {
        return listCompany.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return listCompany.get(groupPosition).getListProduct().size();
    }

    @Override
    public COMPANY getGroup(int groupPosition) {
        return listCompany.get(groupPosition);
    }

    @Override
    public PRODUCT getChild(int groupPosition, int childPosition) {
        return getGroup(groupPosition).getListProduct().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids repeat across groups: the first child of every group is 0. This is allowed
        // only because hasStableIds returns false.
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is. The cast to TextView holds because the platform's
        // one-item layout is a single text view.
        if (convertView == null)
            convertView = mActivity.getLayoutInflater().inflate(android.R.layout.simple_expandable_list_item_1, parent, false);
        ((TextView) convertView).setText(getGroup(groupPosition).getCompanyName());
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = mActivity.getLayoutInflater().inflate(R.layout.row_rate, parent, false);
        PRODUCT product = getChild(groupPosition, childPosition);
        ((TextView) convertView.findViewById(R.id.txtScripName)).setText(product.getScripName());
        TextView txtRate = convertView.findViewById(R.id.txtRate);
        txtRate.setText(product.getRate());
        // A flag other than up, down or nochange leaves whatever colours a recycled row had
        // before, since setRateColor then returns without touching the view.
        Utility.setRateColor(txtRate, product.getFlag());
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return false;
    }
}
