/*
 * Pairs a person ID with a string of favorite IDs and gives value equality over just those two
 * fields.
 */
package com.obsaza.model;

public class Favorite extends com.obsaza.model.ModelBase {

    private String favoriteIds;
    private String personId;

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        // Uses instanceof rather than a class check, so a subclass can equal a Favorite; the base
        // class equals is not consulted.
        if (!(obj instanceof Favorite))
            return false;

        Favorite other = (Favorite) obj;
        if (this.favoriteIds == null) {
            if (other.favoriteIds != null)
                return false;
        }
        else if (!this.favoriteIds.equals(other.favoriteIds))
            return false;
        if (this.personId == null) {
            if (other.personId != null)
                return false;
        }
        else if (!this.personId.equals(other.personId))
            return false;
        return true;
    }

    public String getFavoriteIds() {
        return favoriteIds;
    }

    public String getPersonId() {
        return personId;
    }

    @Override
    public int hashCode() {
        // With both fields null the result is 31 * 31 * 1, which is 961.
        final int prime = 31;
        int result = 1;
        // Computes 31 * (31 + h(favoriteIds)) + h(personId). For example, hashes 2 and 5 give 31 *
        // 33 + 5 = 1028.
        result = prime * result + ((this.favoriteIds == null) ? 0 : this.favoriteIds.hashCode());
        result = prime * result + ((this.personId == null) ? 0 : this.personId.hashCode());
        return result;
    }

    public void setFavoriteIds(String favoriteIds) {
        this.favoriteIds = favoriteIds;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

}
