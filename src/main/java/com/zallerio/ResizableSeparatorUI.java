/*
 * Paints a JSeparator as two adjacent one-pixel lines, the foreground colour and then the
 * background colour, centred across the separator's thickness and spanning its full length. The
 * orientation decides whether the lines run vertically or horizontally.
 */
package com.zallerio;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.JComponent;
import javax.swing.JSeparator;
import javax.swing.SwingConstants;
import javax.swing.plaf.SeparatorUI;

public class ResizableSeparatorUI extends SeparatorUI {
    
    @Override
    public void paint(Graphics g, JComponent c) {
        Dimension size = c.getSize();
        if (((JSeparator)c).getOrientation() == SwingConstants.VERTICAL) {
            // This picks the centre column for the pair of lines: a width of 6 gives x = 2, so the
            // lines fall on columns 2 and 3.
            int x = (size.width-1)/2;
            g.setColor(c.getForeground());
            g.drawLine(x, 0, x, size.height);
            g.setColor(c.getBackground());
            g.drawLine(x+1, 0, x+1, size.height);
        } else {
            int y = (size.height-1)/2;
            g.setColor(c.getForeground());
            g.drawLine(0, y, size.width, y);
            g.setColor(c.getBackground());
            g.drawLine(0, y+1, size.width, y+1);
        }
    }
    
    
}
