/*
 * Abstract EntityProvider base for groups; its constructor hands null to EntityProvider's
 * constructor.
 */
package com.obsaza.data.provider;

import com.obsaza.model.Person;

public abstract class GroupsProvider extends EntityProvider {
	
	public void setForPerson(Person person) {
		
	}

	protected GroupsProvider() {
		super(null);
	}
	
}
