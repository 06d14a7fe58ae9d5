/*
 * Accepts a non-empty password that has at least minSpecials characters from a fixed punctuation
 * set. The set is filled from target by initSpecials, which only the int constructor calls; for
 * example, "a!b#" counts 2.
 */
package com.ralrito.obsaza.android.session.util;

import com.google.common.base.Strings;

import java.util.HashSet;

public class PasswordMinSpecialsValidator implements Validator<String> {
    private int minSpecials;
    private int count = 0;
    /**
     * Holds ASCII punctuation plus two typographic quote characters; the escaped quote and the
     * escaped backslash each stand for one character.
     */
    private String target = "!\"”#$%&'’()*+,-./:;<=>?@[\\]^_`{|}~";
    private HashSet<Character> specials = new HashSet<>();

    @Override
    public boolean isValid(String password){
        return !(Strings.isNullOrEmpty(password) || (countNum(password)<minSpecials));
    }

    /**
     * This constructor skips initSpecials, so specials stays empty, countNum always returns 0, and
     * with minSpecials 0 any non-empty password passes.
     */
    public PasswordMinSpecialsValidator(){

    }

    public PasswordMinSpecialsValidator(int minSpecials){
        this.minSpecials = minSpecials;
        initSpecials();
    }

    public int countNum(String password) {
        count = 0;
        int passwordLength = password.length();
        for(int i=0; i<passwordLength; i++){
            // Characters are looked up one at a time, so a repeated special character counts once
            // for each time it appears.
            if(specials.contains(password.charAt(i))) {
                count++;
            }
        }
        return count;
    }

    public int getMinSpecials(){
        return minSpecials;
    }

    public void initSpecials(){
        for(int i=0; i<target.length(); i++){
            specials.add(target.charAt(i));
        }
    }

}
