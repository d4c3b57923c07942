package org.zenvavo.mobeedo.android.model;

import java.util.ArrayList;

import org.zenvavo.mobeedo.commons.domain.geometry.IAIDPrism;

/**
 * Represents an area as a {@link IAIDPrism} object. Contains also the linked
 * {@link InfoArea} elements.
 * 
 */
public class InfoPolygon {

	/** Polygon prism. */
	private IAIDPrism prism;

	/** Linked area meta information. */
	private ArrayList<InfoArea> infoAreas;

	/**
	 * Creates a new polygon for the given prism.
	 */
	public InfoPolygon(IAIDPrism prism) {
		this.infoAreas = new ArrayList<InfoArea>();
		this.prism = prism;
	}

	/**
	 * Returns the infoAreas.
	 * @return the infoAreas
	 */
	public ArrayList<InfoArea> getInfoAreas() {
		return infoAreas;
	}

	/**
	 * @param infoArea the infoArea to add
	 */
	public void addInfoArea(InfoArea infoArea) {
		// An area that is already linked, by equals, is not added again.
		if (this.infoAreas.indexOf(infoArea) == -1) {
			infoAreas.add(infoArea);
		}
	}

	/**
	 * Returns the prism.
	 * @return the prism
	 */
	public IAIDPrism getPrism() {
		return prism;
	}

	/**
	 * @param prism the prism to set
	 */
	public void setPrism(IAIDPrism prism) {
		this.prism = prism;
	}

	@Override
	public boolean equals(Object o) {
		// Polygons are equal when their prism IDs match. Both prisms must be non-null, because
		// prism.getID() is called on each.
		return (o instanceof InfoPolygon && ((InfoPolygon)o).prism.getID() == this.prism.getID());
	}

}
