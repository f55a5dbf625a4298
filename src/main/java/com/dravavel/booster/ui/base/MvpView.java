package com.dravavel.booster.ui.base;

/**
 * 基于MVP模式
 * <p>
 * 项目使用 {@link BaseModel}、{@link MvpView}、{@link MvpPresenter}
 */
public interface MvpView {}
