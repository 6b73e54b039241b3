package calc.activity;

import b.b.a.m;

import com.jallatra.viewouts.ProgressLayout;

public abstract class BaseActivity extends m
{
    public ProgressLayout progressLayout ;

    public void bindProgressLayout(int id)
    {
        progressLayout = (ProgressLayout) findViewById(id) ;
    }

    /**
     * bindProgressLayout has to run first, because progressLayout is null until then.
     */
    public void resetProgress()
    {
        progressLayout.hide() ;
    }
}
