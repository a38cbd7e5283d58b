/*
 * Adds a data-binding step to the presenter fragment. Once the base class has handled the created
 * view, the subclass's createDataBinding result is stored in a field for later use.
 */
package com.pelnemex.mvpframe.databind;

import android.os.Bundle;
import android.view.View;

import com.pelnemex.mvpframe.presenter.PresenterFragment;
import com.pelnemex.mvpframe.view.FragmentView;

public abstract class DataBindFragment<T extends FragmentView> extends PresenterFragment<T> {

    protected DataBinding dataBinding;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataBinding = createDataBinding();
    }

    public abstract DataBinding createDataBinding();

}
