/*
 * Shows a loan amortization schedule as a table with one fixed header row followed by one row per
 * AmortizationRow. The header and the data rows share one layout and one holder, so positions are
 * shifted by one and every bind sets all four columns. Row backgrounds alternate by position.
 */
package calc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.finance.CurrencyFormat;
import app.finance.loan.AmortizationRow;

import com.jallatra.calculator.R;

import java.util.ArrayList;

public class EmiAdapter extends RecyclerView.Adapter
{
    static class EmiHolder extends RecyclerView.ViewHolder
    {
        public View rowView ;

        public TextView srNoView ;
        public TextView interestView ;
        public TextView principalView ;
        public TextView balanceView ;

        public EmiHolder(View v)
        {
            super(v);

            rowView = v ;

            srNoView = v.findViewById(R.id.srno) ;
            interestView = v.findViewById(R.id.interest_amount) ;
            principalView = v.findViewById(R.id.principal_amount) ;
            balanceView = v.findViewById(R.id.balance_amount) ;
        }
    }

    /**
     * Held by reference; the adapter reads it only through size and get.
     */
    public ArrayList<AmortizationRow> items ;

    public EmiAdapter(ArrayList<AmortizationRow> items) { this.items = items ; }

    @Override
    public int getItemCount() { return items.size() + 1 ; } // add for header item

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewgroup, int type)
    {
        View view = LayoutInflater.from(viewgroup.getContext()).inflate(R.layout.emi_detail_item, viewgroup, false);
        return new EmiHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        // With 12 schedule rows the count is 13: position 0 is the header, and position 5 shows
        // items.get(4) labeled 5, so numbering starts at 1.
        EmiHolder emiholder = (EmiHolder) holder ;

        if(position == 0) // header row is fixed data
        {
            emiholder.srNoView.setText("EMI") ;
            emiholder.interestView.setText("Interest") ;
            emiholder.principalView.setText("Principal") ;
            emiholder.balanceView.setText("Balance") ;
        }
        else
        {
            AmortizationRow rowItem = items.get(position - 1) ; // item at 0 position is header row

            emiholder.srNoView.setText(position + "") ; // srno is row number
            emiholder.interestView.setText(CurrencyFormat.toSpannableMoney(rowItem.interest)) ;
            emiholder.principalView.setText(CurrencyFormat.toSpannableMoney(rowItem.principal)) ;
            emiholder.balanceView.setText(CurrencyFormat.toSpannableMoney(rowItem.balance)) ;
        }

        // Even positions, the header included, get 0x03000000 and odd ones opaque white; both
        // branches set a color, so a recycled row never keeps the other shade.
        emiholder.rowView.setBackgroundColor(position % 2 == 0 ? 0x03000000 : 0xffffffff) ;
    }
}
