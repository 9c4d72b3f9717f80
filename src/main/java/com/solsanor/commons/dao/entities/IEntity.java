/*
 * Empty marker type that bounds the entity classes Finder accepts.
 */
package com.solsanor.commons.dao.entities;

public interface IEntity {
}
