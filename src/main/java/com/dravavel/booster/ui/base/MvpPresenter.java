package com.dravavel.booster.ui.base;

public interface MvpPresenter <T extends MvpView> {
    void attachView(T view);
    void detachView();
}
