/*
 * Abstract base for drawable graph nodes: it keeps a pixel position, an optional grid cell, a
 * marked flag and references to the grid and owning graph, while subclasses supply hit testing,
 * moving, drawing and text. realignToGrid copies the cell centre back into the pixel position.
 */
package core.graph;

import gui.helper.Grid;

import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

public abstract class BasicNode {
	protected boolean marked = false;
	protected int x = 0, y = 0;
	/**
	 * A grid index of -1 means the node sits on no cell; realignToGrid then keeps x and y.
	 */
	protected int gridY = -1;
	protected int gridX = -1;
	protected Grid grid;
	protected Graph graph;

	public BasicNode(int x, int y, Grid grid, Graph graph) {
		this.x = x;
		this.y = y;
		this.grid = grid;
		this.graph = graph;
	}

	public void setGraph(Graph graph) {
		this.graph = graph;
	}

	public abstract boolean isInside(int x, int y);

	public void setGrid(Grid grid) {
		this.grid = grid;
	}

	public int getX() {
		return x;
	}

	public int getY() {
		return y;
	}

	public int getgridX() {
		return gridX;
	}

	public int getgridY() {
		return gridY;
	}


	public abstract void moveToPixelCoordinates(int x, int y, boolean snapToGrid);

	public abstract void moveToGridCoordinates(Point gridPoint);

	

	protected abstract Rectangle getBoundingBox();

	
	/**
	 * Needs a non-null grid once both grid indices are set.
	 */
	public void realignToGrid() {
		if (gridX != -1 && gridY != -1) {
			Point point = grid.getCellCenter(gridX, gridY);
			x = point.x;
			y = point.y;
		}
	}

	
	public abstract void draw(Graphics g);

	
	public Grid getGrid() {
		return grid;
	}

	public Point getGridPosition() {
		return new Point(gridX, gridY);
	}

	public void setMarked(Boolean b) {
		this.marked = b;
	}

	public boolean isMarked() {
		return marked;
	}
	
	/**
	 * The position of the node as a point.
	 */
	public Point getPosition(){
		// A fresh Point each call, so changing it never moves the node.
		return new Point(x,y);
	}
	
	/**
	 * Returns the tooltip text of the node.
	 */
	public abstract String getTooltipText();

	/**
	 * @return Returns the name of the basicnode.
	 */
	public abstract String getName();
}
