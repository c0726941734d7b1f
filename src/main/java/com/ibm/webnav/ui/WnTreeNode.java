package com.ibm.webnav.ui;

import com.ibm.ui.util.UtEmptyEnumeration;

import java.util.Enumeration;
import java.util.Vector;

/******************************************************************
 *  A poolable node of a tree, with a parent and a list of children.
 ******************************************************************/
public abstract class WnTreeNode implements WnPoolable
{
	protected boolean bValid = true;
	/**
	 * False exactly while vChildren holds a vector; the child methods test this flag instead of
	 * checking for null.
	 */
	protected boolean bIsLeaf = true;
	
	private WnTreeNode nodeParent = null;
	private Vector vChildren = null;
	
	/**
	 * One shared empty enumeration serves every leaf.
	 */
	private static UtEmptyEnumeration noChildren = new UtEmptyEnumeration();

	/**
	 * Constructor to create a WnTreeNode.
	 */
	public WnTreeNode()
	{ 
		initWnTreeNode();
	}


	/**
	 * Constructor to create a WnTreeNode. The parent tree node is specified, so this tree node is considered
	 * a child of the tree node specified. 
	 * @param nodeParent Parent node to create this tree node
	 */	
	public WnTreeNode(WnTreeNode nodeParent) 
	{ 
		initWnTreeNode(nodeParent);
	}

	
	/**
	 * Retrieves the node that is the parent of this node. If the parent is not specified,
	 * and is the top of the tree, a null value is returned.
	 * @return The tree node that is specified to be the parent of this node.
	 */
	public WnTreeNode getParent()
	{
		return nodeParent;
	}
	
	
	/**
	 * Set the Parent node.
	 */
	public void setParent(WnTreeNode nodeParent)
	{
		this.nodeParent = nodeParent;
	}			


	/**
	 * Returns an boolean value indicating if this tree node has children.
	 * @return A boolean value whether the node is a leaf. A leaf node means
	 * that it has no children tree nodes.
	 */
	public boolean isLeaf()
	{
		return bIsLeaf;
	}


	/**
	 * Adds a child tree node to the current node. If a child is added to a node,
	 * then the node will no longer be a leaf 
	 * @param childNode Child node to add to this node
	 */
	protected void addChild(WnTreeNode childNode)
	{
		// Null children are ignored.
		if (childNode == null) return;
		
		// first created the Vector
		if (vChildren == null)
		{
			// The vector is created on the first child; only then does the node stop being a leaf.
			vChildren = new Vector(5, 5);
			bIsLeaf = false;
		}
		
		// add the child
		vChildren.addElement(childNode);
	}


	/**
	 * Gets the vector enumerator of the children.
	 * @return An enumeration object that contains the list of children
	 */
	public Enumeration getChildrenEnum()
	{
		// A leaf returns the shared empty enumeration, so callers never see null.
		if (bIsLeaf) return noChildren;
		return vChildren.elements();
	}

	/*
	 * Get the vector of children.
	 * This is a little dangerous, but useful.
	 */
	public Vector getChildrenVector()
	{
		return vChildren;
	}

	/**
	 * Replace the entire vector of children with a new one.
	 */
	public void setChildrenVector(Vector newchildren)
	{
		vChildren = newchildren;
		// The node is marked non-leaf even for an empty vector. The argument must not be null,
		// because later calls read it.
		bIsLeaf = false;
	}
	

	/**
	 * Replace one child with another in the list. This does not dispose of the old child.
	 */
	public WnTreeNode replaceChild(WnTreeNode oldChild, WnTreeNode newChild)
	{
		// The node must have children. Returns the replaced child, or null if oldChild is absent.
		// The old child's parent link is left unchanged.
		int i = vChildren.indexOf(oldChild);
		if (i < 0)
			return null;
		WnTreeNode ret = (WnTreeNode)vChildren.elementAt(i);
		vChildren.setElementAt(newChild, i);
		newChild.setParent(this);
		return ret;
	}
	
	
	/**
	 * Insert newChild into list before oldChild.
	 */
	public void insertChildBefore(WnTreeNode oldChild, WnTreeNode newChild)
	{
		int i = vChildren.indexOf(oldChild);
		// Does nothing if oldChild is not a child.
		if (i < 0) return;
		vChildren.insertElementAt(newChild, i);
		newChild.setParent(this);
		return;
	}

	/**
	 * Given a number of the child to get, it is retrieved from the vector of children
	 * @param iNum A number indicating the index of the child node to retrieve.
	 * @return The tree node that is in the given position.
	 */
	public WnTreeNode getChildAt(int iNum)
	{
		if (bIsLeaf) return null;
		// A negative index is passed on to the Vector, which throws.
		if (iNum < vChildren.size())
			return (WnTreeNode) vChildren.elementAt(iNum);
		else return null;
	}
	

	/**
	 * Removes the tree specified as a child from the list of children,
	 * destroying it if dispose is set.
	 * @param childNode Child node to remove
	 */
	public void removeChild(WnTreeNode childNode, boolean dispose)
	{
		if (bIsLeaf) return;
		vChildren.remove(childNode);
		if (dispose) childNode.destroy();
		
		// Dropping the empty vector returns the node to leaf state; the next addChild creates a
		// new one.
		if (vChildren.size() < 1)
		{
			vChildren = null;
			bIsLeaf = true;
		}
	}

	/**
	 * Removes the tree specified as a child from the list of children and destroys it.
	 * @param childNode Child node to remove
	 */
	public void removeChild(WnTreeNode childNode)
	{
		removeChild(childNode, true);
	}		


	/**
	 * Removes all of the children at one time. This also destroys 
	 * the children.
	 */
	public void removeAllChildren()
	{
		removeAllChildren(true);
	}		


	/**
	 * Removes all the children of this node, destroying them if dispose is set.
	 */
	public void removeAllChildren(boolean dispose)
	{
		if (bIsLeaf) return;
		
		if (dispose)
		{
			Enumeration e = vChildren.elements();
			WnTreeNode node_child;
			while (e.hasMoreElements())
			{
				node_child = (WnTreeNode) e.nextElement();
				node_child.destroy();
			}
		}
			
		vChildren.clear();
		vChildren = null;
		bIsLeaf = true;
	}


	/**
	 * Destroys this tree node and all of the children of this tree node 
	 */  
	public void destroy()
	{
		// Only nodes created by the pool and not yet in it are handed back. Others are just
		// unlinked.
		if (createdByPool && !isPooled)
		{
			bValid = false;
			WnObjectPool.returnObject("com.ibm.webnav.ui.WnTreeNode", this);
		}
		if (!bIsLeaf)
		{
			destroyChildren();
		}
		nodeParent = null;
	}
	

	/**
	 * Destroys all of the children of this tree node, then sets it to a leaf 
	 */  
	public void destroyChildren()
	{
		// Must not be called on a leaf: vChildren is null there and the lines below would throw.
		// destroy checks this first.
		Enumeration e = getChildrenEnum();
		while (e.hasMoreElements())
		{
			WnTreeNode node = (WnTreeNode) e.nextElement();
			node.destroy();
		}
		vChildren.removeAllElements();
		vChildren = null;
		bIsLeaf = true;
	}
	

	/**
	 * Destroys all of the children of this tree node, then sets it to a leaf 
	 */  
	public void resetChildren()
	{
		Enumeration e = getChildrenEnum();
		while (e.hasMoreElements())
		{
			WnTreeNode node = (WnTreeNode) e.nextElement();
			node.destroy();
		}
		vChildren.removeAllElements();
		vChildren = null;
		bIsLeaf = true;
	}


	/**
	 * Is this node valid for use;
	 * @return true = if the node is OK.
	 */	
	public boolean isValid()
	{
		return bValid;
	}

	// WnPoolable interface
	protected boolean isPooled = true;
	protected boolean createdByPool = false;
	
	public boolean getIsPooled()
	{
		return isPooled;
	}
	
	public void setIsPooled(boolean on)
	{
		isPooled = on;
	}
	
	public boolean getCreatedByPool()
	{
		return createdByPool;
	}

	public void setCreatedByPool(boolean on)
	{
		createdByPool = on;
	}

	public boolean reset()
	{
		// Stays invalid while the children are torn down.
		bValid = false;
		if (!bIsLeaf)
			resetChildren();
		bValid = true;
		bIsLeaf = true;
		if(vChildren != null)
			vChildren.removeAllElements();
		vChildren = null;
		return true;		
	}

	public boolean reconstruct()
	{
		try
		{
			// Leaves the current parent unchanged.
			initWnTreeNode();
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * Reinit the node of this tree node 
	 */  
	public boolean reconstruct(WnTreeNode nodeParent)
	{
		try
		{
			initWnTreeNode(nodeParent);
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}

	/**
	 * initialize data values associated with this tree node 
	 */  
	private boolean initWnTreeNode(WnTreeNode nodeParent) 
	{ 
		this.setParent(nodeParent);
		return true;
	}
	
	private boolean initWnTreeNode() 
	{ 
		return true;
	}
}
