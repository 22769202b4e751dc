/*
 * Holds the weight and activation area lists read from a chip's advanced settings, and chooses a
 * key from each. A requested key is kept only if some area carries it exactly; otherwise the
 * list's default key is returned.
 */
package com.cyralix.ai.invoke.aitoolsxmlparse;

import java.util.ArrayList;
import java.util.List;

public class AIAdvancedSettingsStruct {

	/**
	 * An immutable display name, key and default flag for one selectable area.
	 */
	public static class Area {

		private final String name;
		private final String key;
		private final boolean isDefault;

		public Area(String name, String key, boolean isDefault) {
			this.name = name;
			this.key = key;
			this.isDefault = isDefault;
		}

		public String getName() {
			return name;
		}

		public String getKey() {
			return key;
		}

		public boolean isDefault() {
			return isDefault;
		}

	}

	/**
	 * The lists are returned live, and the XML parser appends to them directly through the
	 * getters.
	 */
	private final List<Area> weightAreas = new ArrayList<>();
	private final List<Area> activateAreas = new ArrayList<>();

	public List<Area> getWeightAreas() {
		return weightAreas;
	}

	public List<Area> getActivateAreas() {
		return activateAreas;
	}

	public boolean isEmpty() {
		return weightAreas.isEmpty() && activateAreas.isEmpty();
	}

	public String getDefaultWeightKey() {
		return getDefaultKey(weightAreas);
	}

	public String getDefaultActivateKey() {
		return getDefaultKey(activateAreas);
	}

	public String resolveWeightKey(String key) {
		return resolveKey(weightAreas, key);
	}

	public String resolveActivateKey(String key) {
		return resolveKey(activateAreas, key);
	}

	// First area marked as default, otherwise the first area, otherwise ""
	private static String getDefaultKey(List<Area> areas) {
		for (Area area : areas) {
			if (area.isDefault()) {
				return area.getKey();
			}
		}
		return areas.isEmpty() ? "" : areas.get(0).getKey();
	}

	/**
	 * With keys "a" and "b" (b marked default), "a" resolves to "a" while "c" or null resolves to
	 * "b"; an empty list resolves anything to "".
	 */
	private static String resolveKey(List<Area> areas, String key) {
		for (Area area : areas) {
			if (area.getKey().equals(key)) {
				return key;
			}
		}
		return getDefaultKey(areas);
	}

}
