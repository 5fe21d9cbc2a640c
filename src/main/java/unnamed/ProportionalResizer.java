/*
 * Sizes a canvas for count units of size baseUnit spaced by fillRatio, and works out the matching
 * scale and item count. applySizes stores the result in the inherited bounds field, which
 * classifyPlacement and randomPositions then read, so it must run before them.
 */
package unnamed;

import java.util.Random;

public final class ProportionalResizer extends ResizeAlgorithm
{
	public final double computeScale(int[] maxBounds, double[] baseUnit, int count, double fillRatio)
	{
		// A zero count or zero unit returns scale 1. A single item takes the largest scale that
		// still fits, e.g. bounds {800,600} and unit {100,100} give min(8,6) = 6.
		if (count != 0 && baseUnit[0] != 0 && baseUnit[1] != 0)
			if (count == 1)
				return Math.min(maxBounds[0] / baseUnit[0], maxBounds[1] / baseUnit[1]);
			else
			{
				double a = Math.pow(Math.sqrt(count + 1) - 1, 2) * fillRatio * fillRatio - 1;
				double b = maxBounds[0] / baseUnit[0] + maxBounds[1] / baseUnit[1];
				double c = -(double)(maxBounds[0] * maxBounds[1]) / baseUnit[0] / baseUnit[1];
				// Takes the positive root of a*s^2 + b*s + c = 0. When a is 0 the equation is
				// linear, e.g. count 3 and fillRatio 1 give a = 0, b = 14, c = -48, so the scale
				// is 48/14, about 3.43.
				if (a != 0)
					return (-b + Math.sqrt(b * b - 4 * a * c)) / 2 / a;
				else
					return -c / b;
			}
		else
			return 1;
	}

	public final void applySizes(double amount, double[] baseUnit, int count, double fillRatio)
	{
		if (count != 0 && baseUnit[0] != 0 && baseUnit[1] != 0)
		{
			// Store directly if appropriate
			if (amount <= 0)
			{
				// An amount of zero or less means no target aspect, so the unit is scaled
				// uniformly: count 3 with fillRatio 1 gives coeff 2, and unit {100,50} becomes
				// {200,100}.
				double coeff = (count == 1 ? 1 : (Math.sqrt(count + 1) - 1) * fillRatio + 1);
				bounds = new int[]{(int)Math.round(baseUnit[0] * coeff), (int)Math.round(baseUnit[1] * coeff)};
				return;
			}
			// Just do one item
			else if (count == 1)
			{
				bounds = new int[]{(int)Math.round(baseUnit[0]), (int)Math.round(baseUnit[1])};
				// Widens or heightens to reach width/height = amount, e.g. {100,50} at amount 3
				// becomes {150,50}.
				if ((double)bounds[0] / bounds[1] < amount)
					bounds[0] = (int)Math.round(bounds[1] * amount);
				else
					bounds[1] = (int)Math.round(bounds[0] / amount);
				return;
			}

			// Solve for the height that gives the requested aspect ratio
			double a = amount;
			// Solves (amount*h - u0)(h - u1) = count*fillRatio^2*u0*u1 for h. With unit {100,100},
			// amount 1, count 3 and fillRatio 1, h is about 273, giving bounds {273,273}.
			double b = -(baseUnit[0] + amount * baseUnit[1]);
			double c = baseUnit[0] * baseUnit[1] * (1 - count * fillRatio * fillRatio);
			double height = (-b + Math.sqrt(b * b - 4 * a * c)) / 2 / a;
			bounds = new int[]{(int)Math.round(amount * height), (int)Math.round(height)};
		}
		else
			bounds = new int[]{0, 0};
	}

	public final int estimateCount(int[] canvasSize, double[] baseUnit, double fillRatio)
	{
		// Reverses applySizes. Canvas {800,600} with unit {100,100} and fillRatio 1 gives 7*5 =
		// 35, and each factor is at least 1.
		if (baseUnit[0] != 0 && baseUnit[1] != 0)
			return (int)Math.round(Math.max((canvasSize[0] - baseUnit[0]) / baseUnit[0] / fillRatio, 1) * Math.max((canvasSize[1] - baseUnit[1]) / baseUnit[1] / fillRatio, 1));
		else
			return 0;
	}

	/**
	 * Clamps location in place to the band between start and end on each axis and returns the
	 * corner it reaches: 1 for top-left, 2 for x start with y end, 3 for x end with y start, 4 for
	 * both ends, and 0 otherwise. With bounds {200,100}, margin {5,5} and half {10,10}, location
	 * {0,90} becomes {15,84}, giving 2.
	 */
	public final int classifyPlacement(double[] location, double[] margin, int[] blockSize, int[] halfSize, double[] startPos)
	{
		double[] start = new double[2];
		double[] end = new double[2];
		boolean[] atStart = new boolean[2];
		boolean[] atEnd = new boolean[2];

		start[0] = Math.min(bounds[0], margin[0] + halfSize[0]);
		start[1] = Math.min(bounds[1], margin[1] + halfSize[1]);
		end[0] = Math.max(0, bounds[0] - start[0] - 1);
		end[1] = Math.max(0, bounds[1] - start[1] - 1);

		location[0] = Math.min(Math.max(location[0], start[0]), end[0]);
		location[1] = Math.min(Math.max(location[1], start[1]), end[1]);
		atStart[0] = (location[0] == start[0]);
		atStart[1] = (location[1] == start[1]);
		atEnd[0] = (location[0] == end[0]);
		atEnd[1] = (location[1] == end[1]);

		int corner;
		if (atStart[0] && atStart[1])
			corner = 1;
		else if (atStart[0] && atEnd[1])
			corner = 2;
		else if (atEnd[0] && atStart[1])
			corner = 3;
		else if (atEnd[0] && atEnd[1])
			corner = 4;
		else
			corner = 0;
		return corner;
	}

	public final double[][] randomPositions(int randomCount, double[] unitSize)
	{
		if (randomCount != 0 && unitSize[0] != 0 && unitSize[1] != 0)
		{
			double[][] points = new double[randomCount][2];
			Random rng = new Random();
			for (int i = 0; i < randomCount; i ++)
			{
				// Random.nextInt needs positive bounds, so applySizes must already have set a
				// nonzero size.
				points[i][0] = rng.nextInt(bounds[0]);
				points[i][1] = rng.nextInt(bounds[1]);
			}
			return points;
		}
		else
			return new double[1][2];
	}

	public final boolean equals(Object other)
	{
		// The class carries no settings of its own, so every instance equals any other.
		return (other instanceof ProportionalResizer);
	}
}
