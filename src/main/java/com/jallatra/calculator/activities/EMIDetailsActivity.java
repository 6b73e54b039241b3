/*
 * Shows a loan's repayment schedule and lets the user share it as text or ask the calling screen
 * to reset. onCreate copies the loan inputs from the launching Intent into a LoanCalculator and
 * lists the schedule that LoanCalculator builds. The share button turns the same calculator into a
 * plain-text report and sends it through the system chooser. The reset button hands a result back
 * to whichever activity started this one.
 */
package com.jallatra.calculator.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import app.finance.CurrencyFormat;

import app.finance.loan.AmortizationRow;
import app.finance.loan.LoanCalculator;

import calc.adapter.EmiAdapter;

import com.jallatra.calculator.R;

import java.util.ArrayList;

public class EMIDetailsActivity extends AppCompatActivity implements View.OnClickListener
{
    /**
     * Shared by onCreate, which fills its inputs, and the share handler, which reads the summary,
     * EMI and cached schedule from it.
     */
    public LoanCalculator mCalc;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.emi_details_activity);

        mCalc = new LoanCalculator();
        // Principal, rate and tenure arrive as strings and the tenure mode as an int; without
        // extras no adapter is attached and mCalc keeps its constructed state.
        Bundle extra = getIntent().getExtras();
        if (extra != null) {
            mCalc.setInputs(
                    extra.getString("principal_amt"),
                    extra.getString("interest_rate"),
                    extra.getString("loan_tenure")
            );
            // Set before buildSchedule below, so the schedule is computed with this tenure mode.
            mCalc.tenureType = extra.getInt("loan_tenure_mode");

            RecyclerView rv = findViewById(R.id.emi_details_recycler_view);
            rv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            // This list goes only to the adapter; mCalc.schedule is not assigned here, so the
            // share path checks it separately.
            EmiAdapter rva = new EmiAdapter(mCalc.buildSchedule());
            rv.setAdapter(rva);
        }
        findViewById(R.id.button_reset).setOnClickListener(this);
        findViewById(R.id.button_share).setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId()) {
            // Returns RESULT_OK with SHOULD_RESET set to true, which the activity that started
            // this one can read from the result Intent after finish returns control to it.
            case R.id.button_reset:
                Intent intent = new Intent();
                intent.putExtra("SHOULD_RESET", true);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;

            case R.id.button_share:
            {
                String info = LoanCalculator.describe(mCalc);
                info += "\n\n\n";
                // build the schedule only once and reuse it afterwards
                if (mCalc.schedule.size() == 0) {
                    mCalc.schedule = mCalc.buildSchedule();
                }
                ArrayList<AmortizationRow> schedule = mCalc.schedule;
                StringBuilder message = new StringBuilder(info);
                message.append("EMI Details");
                message.append("\n\n");
                message.append("EMI no., Principal, Interest, EMI Amount, Balance");
                message.append("\n\n");

                // Rows are numbered from 1 in the order buildSchedule produced them.
                int i = 1;
                for (AmortizationRow row : schedule) {
                    message.append(i++);
                    message.append(",  ");
                    message.append(CurrencyFormat.toFixedString(row.principal));
                    message.append(",  ");
                    message.append(CurrencyFormat.toFixedString(row.interest));
                    message.append(",  ");
                    // The EMI column repeats the single getEmi() amount on every row, while
                    // principal, interest and balance come from each row.
                    message.append(CurrencyFormat.toFixedString(mCalc.getEmi()));
                    message.append(",  ");
                    message.append(CurrencyFormat.toFixedString(row.balance));
                    message.append("\n");
                }
                String shareMessage = message.toString();
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Loan Details");
                shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);

                // The chooser asks the user which app receives the text each time.
                startActivity(Intent.createChooser(shareIntent, "Share Using"));
            }
            break;
        }
    }
}
