package com.obsaza.data.provider;

import android.content.Context;

import com.obsaza.model.PersonInterface;

import io.reactivex.subjects.BehaviorSubject;

import java.util.List;

/**
 * Abstract provider class for managing adjacent person relationships within the organization.
 * Adjacent person relationships include direct reports/reportees and siblings of an organization member.
 *
 */
public abstract class AdjacentsProvider extends BaseProvider {

    /**
     * Constructor that creates a new AdjacentsProvider instance.
     */
    public AdjacentsProvider(Context c) {
        // BaseProvider keeps only c's application context, so an Activity passed here is not
        // retained by the provider. c must not be null, because getApplicationContext() is called
        // on it.
        super(c);
    }

    /**
     * Returns a BehaviorSubject that emits a list of persons
     * representing the direct reports of the user.
     * @return BehaviorSubject emitting a list of persons.
     */
    public abstract BehaviorSubject<List<PersonInterface>> getDirectReportsSubject();

    /**
     * Returns a BehaviorSubject that emits a list of persons
     * representing the siblings of the user.
     * @return BehaviorSubject emitting a list of persons.
     */
    public abstract BehaviorSubject<List<PersonInterface>> getSiblingSubject();
}
