package com.elvano.sdk.gtarcade.constant;

public class Constants {

    /** How the current SDK screen was left; reset to 0 before each model is created. */
    public static int EXIT_TYPE = 0;
}
