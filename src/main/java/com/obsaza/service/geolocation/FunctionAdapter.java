/*
 * Groups small static helpers for strings, sets and encoder fields with one object that implements
 * several callback interfaces. The int variant chosen at construction decides what accept and get
 * do. The same instance can serve as an RxJava error consumer, a value supplier, a transport
 * schedule callback or a corner-size operator.
 */
package com.obsaza.service.geolocation;

import android.util.Log;

import com.facebook.common.internal.Supplier;
import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.material.shape.AbsoluteCornerSize;
import com.google.android.material.shape.ClampedCornerSize;
import com.google.android.material.shape.CornerSize;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.google.firebase.encoders.FieldDescriptor;
import com.google.firebase.encoders.proto.AtProtobuf;

import io.reactivex.functions.Consumer;

import java.util.HashSet;

public final class FunctionAdapter implements Consumer, Supplier<Object>, TransportScheduleCallback, ShapeAppearanceModel.CornerSizeUnaryOperator {
    /**
     * Set once at construction and read only by accept and get.
     */
    public final int variant;

    public FunctionAdapter(int i)
    {
        this.variant = i;
    }

    /**
     * String.valueOf turns null into "null", so a null str adds 4. For example, addLength(3, "ab")
     * returns 5.
     */
    public static int addLength(int i, String str)
    {
        return String.valueOf(str).length() + i;
    }

    public static FieldDescriptor describeField(int i, FieldDescriptor.Builder builder)
    {
        // Builds a protobuf tag annotation with number i and attaches it to the field descriptor
        // under construction.
        AtProtobuf instance = AtProtobuf.builder();
        instance.tag(i);
        builder.withProperty(instance.build());
        return builder.build();
    }

    public static String concatThree(int i, String str, String str2, String str3)
    {
        // i is only the builder's initial capacity, not a length limit, and the result is the
        // three strings joined in order.
        return new StringBuilder(i).append(str).append(str2).append(str3).toString();
    }

    public static String appendPair(StringBuffer stringBuffer, String str, String str2)
    {
        stringBuffer.append(str);
        stringBuffer.append(str2);
        return stringBuffer.toString();
    }

    public static StringBuffer newBuffer(String str)
    {
        return new StringBuffer().append(str);
    }

    public static StringBuffer newBufferWith(String str, String str2)
    {
        return new StringBuffer().append(str).append(str2);
    }

    public static void deleteCharAtOffset(StringBuffer stringBuffer, int i)
    {
        // i counts back from the end: i = 1 removes the last character, and an i larger than the
        // length throws StringIndexOutOfBoundsException.
        stringBuffer.deleteCharAt(stringBuffer.length() - i);
    }

    public static void addFour(HashSet hashSet, String str, String str2, String str3, String str4)
    {
        hashSet.add(str);
        hashSet.add(str2);
        hashSet.add(str3);
        hashSet.add(str4);
    }

    public CornerSize apply(CornerSize cornerSize)
    {
        // Absolute sizes are rewrapped so they get clamped, while relative and other sizes pass
        // through unchanged.
        if (cornerSize instanceof AbsoluteCornerSize)
        {
            AbsoluteCornerSize absoluteCornerSize = (AbsoluteCornerSize) cornerSize;
            cornerSize = new ClampedCornerSize(absoluteCornerSize.getCornerSize());
        }
        return cornerSize;
    }

    public void accept(Object obj)
    {
        // Variant 0 ignores the value, and any other variant expects a Throwable and logs it as a
        // location failure warning.
        switch (this.variant)
        {
            case 0:
                return;
            default:
                Throwable throwable = (Throwable) obj;
                Log.w("FieldConfigViewUtil", "Failed to get location", throwable);
        }
    }

    public void onSchedule(Exception exc)
    {
    }

    public Object get()
    {
        int i;
        // Variant 5 yields 2 and every other variant yields 3, boxed as an Integer.
        switch (this.variant)
        {
            case 5:
                i = 2;
                break;
            default:
                i = 3;
        }
        return Integer.valueOf(i);
    }
}
