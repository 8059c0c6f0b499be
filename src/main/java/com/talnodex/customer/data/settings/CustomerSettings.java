package com.talnodex.customer.data.settings;

import com.talnodex.customer.data.entity.CustomOptionValue;

import java.util.List;

/**
 * Customer settings: a list of option values plus fourteen boolean flags, each with its own getter
 * and setter.
 */
public interface CustomerSettings {
    boolean isFlag1();


    void setFlag1(boolean enabled);


    /**
     * Replaces the whole list of option values.
     */
    void setItems(List<CustomOptionValue> items);


    List<CustomOptionValue> getItems();


    boolean isFlag2();


    void setFlag2(boolean enabled);


    boolean isFlag3();


    void setFlag3(boolean enabled);


    boolean isFlag4();


    void setFlag4(boolean enabled);


    boolean isFlag5();


    void setFlag5(boolean enabled);


    boolean isFlag6();


    void setFlag6(boolean enabled);


    boolean isFlag7();


    void setFlag7(boolean enabled);


    boolean isFlag8();


    void setFlag8(boolean enabled);


    boolean isFlag9();


    void setFlag9(boolean enabled);


    boolean isFlag10();


    void setFlag10(boolean enabled);


    boolean isFlag11();


    void setFlag11(boolean enabled);


    boolean isFlag12();


    void setFlag12(boolean enabled);


    boolean isFlag13();


    void setFlag13(boolean enabled);


    boolean isFlag14();


    void setFlag14(boolean enabled);
}
