package com.dravavel.booster.ui.base;

public class BaseModel {
}
