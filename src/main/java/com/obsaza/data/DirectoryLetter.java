/*
 * Holds one letter and its count, which Jackson fills through the setters, and displays as the
 * letter in upper case.
 */
package com.obsaza.data;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unknown JSON properties are skipped instead of failing deserialization.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DirectoryLetter
{
    private String letter;
    private int count;

    public int getCount()
    {
        return count;
    }

    public String getLetter()
    {
        return letter;
    }

    public void setCount(int count)
    {
        this.count = count;
    }

    public void setLetter(String letter)
    {
        this.letter = letter;
    }

    @Override
    public final String toString()
    {
        return getLetter().toUpperCase();
    }
}
