/*
 * Shows object pool statistics in a Swing window after registering itself with WnObjectPool as a
 * status listener. Table column 0 holds a class name, short or full depending on the checkbox,
 * column 1 the object count and column 2 the creation count. classAdded appends a row, the update
 * methods find a row by comparing names, and the reflect methods select matching rows and start a
 * ClearThread. A text area below the table logs messages.
 */
package com.ibm.webnav.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.table.TableModel;

public class DemoPoolDisplay extends JFrame implements WnObjectPoolStatusListener
{
	private static String getCopyright() { return "(C)Copyright Example Corp. 2000, 2001"; }

	/**
	 * Number of rows filled by classAdded and the index of the next one; the update loops scan
	 * only these rows.
	 */
	private int curRows=0;
	private TableModel tm=null;
	private JTable table=null;
	private JTextArea jta=null;
	private JCheckBox jcb=null;

	public DemoPoolDisplay()
	{
		super("Object Pool Stats");

		table = new JTable(new StatsTableModel(this));

		tm = table.getModel();

		table.setPreferredScrollableViewportSize(new Dimension(400,200));

		Component tableScrollPane = new JScrollPane(table);

		// With no layout manager, each component is placed by its own setBounds.
		getContentPane().setLayout(null);

		tableScrollPane.setBounds(10,10,420,220);
		getContentPane().add(tableScrollPane);

		jcb = new JCheckBox("Show full class name");
		jcb.setSelected(false);
		jcb.setBounds(10,250,200,40);

		getContentPane().add(jcb);

		jta = new JTextArea();
		jta.setSize(400,100);
		Component jsp = new JScrollPane(jta);

		jsp.setBounds(10,300,420,100);
		getContentPane().add(jsp);
		// Registered only after every component exists, so early callbacks find jcb, tm and jta
		// set.
		WnObjectPool.registerListener(this);

		this.setSize(450,460);
		show();
		toFront();
	}
	
	public void classAdded(String s)
	{
		String shownName = "";
		int x = -1;

		if(jcb.isSelected())
			shownName = s;
		else
		{
			x = s.lastIndexOf(".");
		
			// Only a dot at index 2 or later shortens the name: "com.a.Foo" shows "Foo", while
			// "a.Foo" keeps its full name.
			if(x>1)
				shownName = s.substring(x+1);
			else shownName = s;
		}
		tm.setValueAt(shownName, curRows, 0);
		tm.setValueAt(new Integer(0), curRows, 1);
		tm.setValueAt(new Integer(0), curRows, 2);
		
		curRows++;
 		jta.append("Class "+s+" registered with pool\n");
	}

	/**
	 * Scratch fields shared by both update methods, holding the last dot position of the incoming
	 * name.
	 */
	private int index;
	private int lastIndex;
	public void updateObjectCount(String s, long l)
	{
		String c;

		for (int i=0;i<curRows;i++)
		{
			c = (String) tm.getValueAt(i,0);

			// A cell with no dot holds a short name, so it is compared case-insensitively with the
			// part of s after its last dot, e.g. "com.x.Pool" matches "Pool"; with no dot in s,
			// lastIndex is -1 and the whole name is used.
			if ((c.indexOf("."))==-1)
			{
				lastIndex = s.lastIndexOf(".");
				if(s.substring(lastIndex+1).trim().equalsIgnoreCase(c.trim()))
				{
					tm.setValueAt(new Long(l),i,1);
					if(jcb.isSelected())
						tm.setValueAt(s, i,0);
				}
			}
			else if(s.trim().equalsIgnoreCase(c.trim()))
			{
				// A full-name cell matched the whole name; if the checkbox is now cleared, the
				// cell is shortened back.
				tm.setValueAt(new Long(l),i,1);
				if(!jcb.isSelected())
				{
					index = s.lastIndexOf(".");
					if(index!=-1)
						tm.setValueAt(s.substring(index+1),i,0);
				}
			}
		}
	}

	/**
	 * Uses the same row matching as updateObjectCount but writes the count into column 2.
	 */
	public void updateCreationCount(String s, long l)
	{
		String c;

		for (int i=0;i<curRows;i++)
		{
			c = (String) tm.getValueAt(i,0);

			if ((c.indexOf("."))==-1)
			{
				lastIndex = s.lastIndexOf(".");
				if(s.substring(lastIndex+1).trim().equalsIgnoreCase(c.trim()))
				{
					tm.setValueAt(new Long(l),i,2);
					if(jcb.isSelected())
						tm.setValueAt(s,i,0);
				}
			}
			else if(s.trim().equalsIgnoreCase(c.trim()))
			{
				tm.setValueAt(new Long(l),i,2);
				if(!jcb.isSelected())
				{
					index = s.lastIndexOf(".");
					if(index!=-1)
						tm.setValueAt(s.substring(index+1),i,0);
				}

			}
		}
	}


	public void showMessage(String s)
	{
		jta.append(s+"\n");
	}

	public void reflectCleaner(String s)
	{
		String cn;

		// Scans the table's own row count, and any row whose name occurs anywhere inside s is
		// selected, so one message can mark several rows.
		for (int i=0;i<table.getRowCount();i++)
		{
			cn = (String) table.getValueAt(i,0);

			if(cn!=null && cn.length()>=1)
			if (s.indexOf(cn)!=-1)
			{
				table.changeSelection(i,0,true,false);
				new ClearThread(this,table).start();
			}
		}
	}
	
	public void reflectCreation(String s)
	{
		String cn;

		showMessage("Created objects:"+s);
		for (int i=0;i<table.getRowCount();i++)
		{
			cn = (String) table.getValueAt(i,0);

			if(cn!=null && cn.length()>=1)
			{
				if (s.indexOf(cn)!=-1)
				{
					// Unlike reflectCleaner, creation is shown with a gray selection and a
					// ClearThread marked special.
					table.setSelectionBackground(Color.gray);
					table.changeSelection(i,0,true,false);
					ClearThread clearThread = new ClearThread(this,table);
					clearThread.setSpecial();
					clearThread.start();
				}
			}
		}
	}
}
