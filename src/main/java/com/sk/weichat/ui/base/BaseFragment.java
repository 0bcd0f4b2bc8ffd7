/*
 * Base for fragments that inflate their layout only once and hand back the same view whenever the
 * fragment's view is recreated. onAttach builds the CurrentUserHelper and onCreateView records in
 * create whether the view is new. onViewCreated then passes that flag to onInitData as isFirst, so
 * subclasses can skip one-time setup.
 */
package com.sk.weichat.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public abstract class BaseFragment extends Fragment {
    public CurrentUserHelper coreManager;
    private View rootView;
    private boolean create;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        coreManager = new CurrentUserHelper(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        create = rootView == null;
        // A reused view is first detached from its previous parent, because Android refuses to add
        // a view that already has one.
        if (create) {
            rootView = inflater.inflate(getLayoutId(), container, false);
        } else if (rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onInitData(savedInstanceState, create);
    }

    public <T extends View> T findViewById(int id) {
        return rootView.findViewById(id);
    }

    protected abstract int getLayoutId();

    /**
     * @param isFirst 视图是否第一次创建
     */
    protected abstract void onInitData(Bundle savedInstanceState, boolean isFirst);
}
