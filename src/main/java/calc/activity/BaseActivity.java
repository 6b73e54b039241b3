/*
 * Base activity that holds a ProgressLayout found by view id; bindProgressLayout must run before
 * resetProgress, which hides it.
 */
package calc.activity;

import androidx.appcompat.app.AppCompatActivity;

import com.jallatra.viewouts.ProgressLayout;

public abstract class BaseActivity extends AppCompatActivity
{
    public ProgressLayout progressLayout ;

    public void bindProgressLayout(int id)
    {
        progressLayout = (ProgressLayout) findViewById(id) ;
    }

    public void resetProgress()
    {
        progressLayout.hide() ;
    }
}
