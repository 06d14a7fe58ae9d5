/*
 * Read-only view of a person for chat use: identity, name, title, department, chat address, icon,
 * image variants, and deleted or inactive status.
 */
package com.obsaza.model;

import com.obsaza.domain.ImageScaleVariants;

import java.util.UUID;

public interface PersonInterface
{
	public String getChatJid();

	public String getDepartment();

	public UUID getGuid();

	public String getIconUrl();

	public ImageScaleVariants getImageScaleVariants();

	public String getName();

	public String getTitle();

	boolean isDeleted();

	boolean isInactive();
}
