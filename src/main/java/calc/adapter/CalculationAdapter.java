/*
 * Displays calculator tokens in a RecyclerView, one text row per token. onBindViewHolder picks a
 * text format from the token's kind code and its spare field, then fills the row's single
 * TextView. Rows of kind 6 also get a background drawable. The token list is kept by reference, so
 * the owner's later changes show once it notifies the adapter.
 */
package calc.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.finance.DecimalFormatter;
import app.calc.CalcToken;

import com.jallatra.calculator.R;

import java.util.List;

public class CalculationAdapter extends RecyclerView.Adapter
{
    public List<CalcToken> items ;
    public CalculationAdapter(List<CalcToken> calcHistory) { items = calcHistory ; }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.calculator_list_item, parent, false);
        return new CalculationHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewholder, int position)
    {
        CalculationHolder holder = (CalculationHolder) viewholder ;
        CalcToken calcToken = this.items.get(position) ;

        // Kind 1 with no value gives an empty row, and kind 7 shows value and lastValue joined by
        // this separator. Spare 8 or kinds 9, 10, 13, 14, 15 and 16 share one layout: the symbol,
        // the value with a percent sign, then lastValue. Kind 6 shows three decimals and every
        // other kind sixteen.
        final String resultsymbol = "  =  " ;

        // each token kind code has its own display format
        final String string =
            calcToken.kind == 1 && calcToken.value == null ? "" :
                (
                    calcToken.kind == 7 ? calcToken.symbolFor(7) + DecimalFormatter.formatDecimal(calcToken.value, 3) + resultsymbol + DecimalFormatter.formatDecimal(calcToken.lastValue, 3):
                        calcToken.spare == 8 || calcToken.kind == 9 || calcToken.kind == 10 ?
                            calcToken.symbol() + "  " + DecimalFormatter.formatDecimal(calcToken.value, 3) + "%  =  " + DecimalFormatter.formatDecimal(calcToken.lastValue, 3) :
                            calcToken.kind == 14 || calcToken.kind == 13 ? calcToken.symbol() + "  " + DecimalFormatter.formatDecimal(calcToken.value, 3) + "%  =  " + DecimalFormatter.formatDecimal(calcToken.lastValue, 3) :
                                calcToken.kind == 15 || calcToken.kind == 16 ? calcToken.symbol() + "  " + DecimalFormatter.formatDecimal(calcToken.value, 3) + "%  =  " + DecimalFormatter.formatDecimal(calcToken.lastValue, 3) :
                                    (
                                        calcToken.kind == 6 ? calcToken.symbolFor(calcToken.kind) + " " + DecimalFormatter.formatDecimal(calcToken.value, 3) :
                                            calcToken.symbolFor(calcToken.kind) + " " + DecimalFormatter.formatDecimal(calcToken.value, 16)
                                    )
                )
                ;
        holder.textView.setText(string) ;

        // Holders are recycled, so the background is cleared for every other kind; without this a
        // reused kind 6 row would keep its highlight.
        if(calcToken.kind == 6)
            holder.textView.setBackgroundResource(R.drawable.con_e5e5e5);
        else
            holder.textView.setBackground(null);
    }

    class CalculationHolder extends RecyclerView.ViewHolder
    {
        public TextView textView ;

        public CalculationHolder(View v)
        {
            super(v);
            textView = (TextView) v.findViewById(R.id.calculation_text);
        }
    }

    @Override
    public int getItemCount() { return items.size(); }
}
