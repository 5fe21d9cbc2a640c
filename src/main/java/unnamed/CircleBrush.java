/*
 * Builds a 512 by 512 grayscale brush: a white square filled edge to edge by an antialiased black
 * disc, kept as the image inherited from BrushBase.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;

public final class CircleBrush extends BrushBase {
    public CircleBrush() {
        this.image = new BufferedImage(512, 512, BufferedImage.TYPE_BYTE_GRAY);
        Graphics2D graphics = this.image.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, this.image.getWidth(), this.image.getHeight());
        graphics.setColor(Color.BLACK);
        graphics.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        graphics.fillOval(0, 0, this.image.getWidth(), this.image.getHeight());
        // The mask is the same object as the image, not a copy, so drawing on one changes the
        // other.
        this.mask = this.image;
    }
}
