package unnamed;

/**
 * A collage shape: bounds is its size in pixels, set by applySizes. The generator draws
 * randomPositions inside it and clamps each photo with classifyPlacement.
 */
public abstract class ResizeAlgorithm {
    public int[] bounds = {0, 0};

    public abstract void applySizes(double amount, double[] baseUnit, int count, double fillRatio);

    public abstract double[][] randomPositions(int randomCount, double[] unitSize);

    public abstract int classifyPlacement(double[] location, double[] margin, int[] blockSize, int[] halfSize, double[] startPos);
}
