package com.miritor.alfabetospanishalphabet.colormodule;

public abstract class FillBase {
}
