/*
 * Declares one injection entry point, which fills a HelpFragment's dependencies.
 */
package com.obsaza.di;

import com.obsaza.fragment.HelpFragment;

public interface AbsentSessionProvisionComponent {

    void inject( HelpFragment fragment );
}
