/*
 * Finds a small set of elements that hits every given set, comparing elements by identity. The
 * result starts from the elements forced by one-member sets and grows greedily one element at a
 * time. It is then shrunk by dropping single elements and by replacing pairs with one other
 * candidate, and each step is accepted only if all sets stay covered.
 */
package ilog.jlm;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class JlmCombinatorics {

	/**
	 * Greedily picks a small set of elements that shares at least one
	 * element (by identity) with every given set, then tries to shrink it.
	 */
	public static <E> E[] minimalRepresentatives(E[][] sets) {
		// Component type of the inner arrays, so every array built here has the caller's element
		// type.
		Class componentType = sets.getClass().getComponentType().getComponentType();
		ArrayList candidates = new ArrayList();

		// Collects each distinct element once, in order of first appearance.
		for (int i = 0; i < sets.length; i++) {
			for (int n = 0; n < sets[i].length; n++) {
				Object element = sets[i][n];
				if (!containsElement(element, candidates))
					candidates.add(element);
			}

		}

		// Elements of single-element sets must always be part of the result
		ArrayList required = new ArrayList();
		for (int i = 0; i < sets.length; i++) {
			if (sets[i].length == 1) {
				Object element = sets[i][0];
				if (!containsElement(element, required))
					required.add(element);
			}
		}

		Object result[] = required.toArray((E[]) (E[]) Array.newInstance(
				componentType, required.size()));
		int missed = countDisjoint(result, sets);
		do {
			Object extended[] = (Object[]) (E[]) Array.newInstance(componentType,
					result.length + 1);
			if (result.length > 0)
				System.arraycopy(result, 0, extended, 0, result.length);
			Object best = null;
			int bestMissed = 0x7fffffff;
			// Tries each unused candidate in the spare last slot and keeps the one leaving the
			// fewest sets uncovered; on a tie the earliest candidate wins.
			for (int index = 0; index < candidates.size(); index++) {
				Object candidate = candidates.get(index);
				if (!containsElement(candidate, result)) {
					extended[result.length] = candidate;
					int missedCount = countDisjoint(extended, sets);
					if (missedCount < bestMissed) {
						best = candidate;
						bestMissed = missedCount;
					}
				}
			}

			// Stops once no candidate lowers the count; with no sets at all this exits at once and
			// the result is empty.
			if (bestMissed >= missed)
				break;
			extended[result.length] = best;
			result = extended;
			missed = bestMissed;
		} while (true);
		// An empty inner set can never intersect the selection, so input containing one ends in
		// this error.
		if (missed != 0)
			throw new InternalError(JlmMessages.getMessage("bug in minimalRepresentatives"));

		// Drop single elements as long as every set stays covered
		while (result.length != required.size()) {
			Object reduced[] = (Object[]) (E[]) Array.newInstance(componentType,
					result.length - 1);
			int index;
			// Scans from the end and removes the first non-required element whose removal keeps
			// every set covered, then repeats on the shorter array.
			for (index = result.length - 1; index >= 0; index--) {
				if (containsElement(result[index], required))
					continue;
				if (index > 0)
					System.arraycopy(result, 0, reduced, 0, index);
				if (index < result.length - 1)
					System.arraycopy(result, index + 1, reduced, index, -1 + (result.length - index));
				if (countDisjoint(reduced, sets) == missed) {
					result = reduced;
					break;
				}
			}
			if (index < 0)
				break;
		}

		// Replace two elements by a single other one as long as every set stays covered
		while (result.length != required.size()) {
			Object reduced[] = (Object[]) (E[]) Array.newInstance(componentType,
					result.length - 1);
			int high;
			search: for (high = result.length - 1; high > 0; high--) {
				if (containsElement(result[high], required))
					continue;
				for (int low = high - 1; low >= 0; low--) {
					if (containsElement(result[low], required))
						continue;
					for (int index = 0; index < candidates.size(); index++) {
						Object candidate = candidates.get(index);
						if (!containsElement(candidate, result)) {
							if (low > 0)
								System.arraycopy(result, 0, reduced, 0, low);
							if (high - low > 1)
								System.arraycopy(result, low + 1, reduced, low, high - low - 1);
							if (high < result.length - 1)
								System.arraycopy(result, high + 1, reduced, high - 1, result.length - 1 - high);
							// Removing two elements leaves result.length minus 2 kept ones, so the
							// candidate fills the last slot of the shorter array.
							reduced[result.length - 2] = candidate;
							if (countDisjoint(reduced, sets) == missed) {
								result = reduced;
								break search;
							}
						}
					}
				}
			}
			// No pair could be replaced, so the result is final.
			if (high <= 0)
				return (E[]) result;
		}

		return (E[]) result;
	}

	private static <E> int countDisjoint(E[] selection, E[][] sets) {
		int count = 0;
		for (int j = 0; j < sets.length; j++)
			if (!intersects(selection, sets[j]))
				count++;

		return count;
	}

	private static <E> boolean intersects(E[] first, E[] second) {
		int firstLength = first.length;
		int secondLength = second.length;
		// The shorter array drives the outer loop; the outcome is the same either way.
		if (firstLength <= secondLength) {
			for (int k = 0; k < firstLength; k++) {
				Object element = first[k];
				for (int n = 0; n < secondLength; n++)
					if (element == second[n])
						return true;
			}

		} else {
			for (int k = 0; k < secondLength; k++) {
				Object element = second[k];
				for (int n = 0; n < firstLength; n++)
					if (first[n] == element)
						return true;
			}
		}
		return false;
	}

	private static <E> boolean containsElement(E element, E[] array) {
		for (E item : array)
			if (element == item)
				return true;

		return false;
	}

	private static <E> boolean containsElement(E element, ArrayList<E> list) {
		int size = list.size();
		for (int j = 0; j < size; j++)
			if (element == list.get(j))
				return true;

		return false;
	}

	public JlmCombinatorics() {
	}
}
