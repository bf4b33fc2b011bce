/*
 * Holds back a fragment's first load until two things have happened: its activity is created and
 * the fragment first becomes visible. tryLazyLoad acts as a two-step latch. Whichever of those
 * events comes first only sets initialized, and the second calls onFirstVisible. After that, each
 * visible hint calls onVisible, and each hidden hint after the first calls onHidden.
 */
package com.gallebex.myzx.base;

import android.os.Bundle;

import androidx.annotation.Nullable;

/**
 * 懒加载Fragment （当Fragment在ViewPager中会预加载,此时需要使用该Fragment实现延迟加载的功能）
 */
public abstract class LazyLoadFragment extends BaseFragment {

    private boolean initialized;

    private boolean firstVisible = true;
    private boolean firstHidden = true;

    public boolean userVisible;
    public boolean preloaded = false;

    /**
     * For example, a preloaded page gets onActivityCreated first, which sets initialized. When it
     * becomes visible, setUserVisibleHint(true) calls here again and onFirstVisible runs. If the
     * hint comes first, the steps swap and the result is the same.
     */
    private synchronized void tryLazyLoad() {
        /*
         初始化完成才进行加载,否则延迟加载
         */
        if(initialized) {
            onFirstVisible();
        } else {
            initialized = true;
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tryLazyLoad();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser) {
            /*
             第一次可见根据标识走懒加载的流程,多次可见就不必走了
             */
            if(firstVisible) {
                firstVisible = false;
                tryLazyLoad();
            } else {
                onVisible();
            }
        } else {
            // The first false hint goes to onFirstHidden, which does nothing, so onHidden only
            // sees later ones.
            if(firstHidden) {
                firstHidden = false;
                onFirstHidden();
            } else {
                onHidden();
            }
        }
    }

    private void onFirstHidden() {

    }

    protected abstract void onFirstVisible();

    protected abstract void onVisible();

    protected abstract void onHidden();
}
