/*
 * Accepts a non-empty password that has at least minLower characters for which
 * Character.isLowerCase is true; for example, "aBc" counts 2.
 */
package com.ralrito.obsaza.android.session.util;

import com.google.common.base.Strings;

public class PasswordMinLowerValidator implements Validator<String>{

    private int minLower;
    /**
     * This field is rewritten on each countNum call and holds only the latest result.
     */
    private int count=0;

    @Override
    public boolean isValid(String password){
        return !(Strings.isNullOrEmpty(password) || (countNum(password)<minLower));

    }

    /**
     * With no argument minLower stays 0, so every non-empty password passes.
     */
    public PasswordMinLowerValidator(){

    }

    public PasswordMinLowerValidator(int minLower){
        this.minLower = minLower;
    }

    public int countNum(String password){
        count = 0;
        int passwordLength = password.length();
        for (int i=0; i<passwordLength; i++){
            if (Character.isLowerCase(password.charAt(i))){
                count++;
            }
        }
        return count;
    }

    public int getMinLower(){
        return minLower;
    }
}
