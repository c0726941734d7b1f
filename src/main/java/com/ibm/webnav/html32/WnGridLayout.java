package com.ibm.webnav.html32;

import com.ibm.mdr.IDrDefines;
import com.ibm.ui.util.UtTrace;
import com.ibm.webnav.ui.WnDebug;
import com.ibm.webnav.ui.WnLayout;
import com.ibm.webnav.ui.WnWebElement;

import java.util.Hashtable;

public class WnGridLayout extends WnLayout {
  protected Hashtable hashObjects       = null;
  
  protected int iRows                   = -1;
  protected int iCols                   = -1;
  
  protected WnGridConstraints conTable[][] = null;
  /**
   * A single shared instance that marks cells covered by another cell's span; it is never
   * rendered.
   */
  protected WnGridConstraints conSkipable  = new WnGridConstraints();
  
  protected String sTableWidth          = null;
  protected String sBackgroundColor     = null;
  
  protected boolean bAddEmpty           = true;
  protected int iCellSpacing            = 0;
  
  protected int iBorder                 = 0;

  /** gives a hint to the browser to fill up the full width 100% or just the minmizes the used cols */
  public static final int MODE_USE_ALL_SPACE = 0;
  /** gives a hint to the browser to fill up the full width 100% or just the minmizes the used cols */
  public static final int MODE_USE_MIN_SPACE = 1;
  
  public WnGridLayout(int iRows, int iCols) {
    hashObjects = new Hashtable(10,50);
    
    this.iRows  = iRows;
    this.iCols  = iCols;
    
    // Indexed [column][row], so every access is conTable[x][y].
    conTable = new WnGridConstraints[iCols][iRows];
  }
  
  /**
   * Set the backgound color of the layout table. 
   */
  public void setBackgroundColor(String sBackgroundColor) {
    this.sBackgroundColor = sBackgroundColor;
  }

  /**
   * Returns the backgound color of the layout. 
   */
  public String getBackgroundColor() {
    return sBackgroundColor;
  }
  
  /**
   * Sets the border size of the table.
   */
  public void setBorder (int iBorder) {
      this.iBorder = iBorder;
  }
  
  /**
   * Set the fill mode for this layout table. Either full page or only the minimum width of cols. 
   */
  public void setFillMode(int iFillMode) {
    // Any value other than MODE_USE_MIN_SPACE sets the table width to 100%.
    if (iFillMode == MODE_USE_MIN_SPACE) {
      this.sTableWidth = null;
    } else {
      this.sTableWidth = "100%";
    }
  }
  
  /**
   * Set the option if single cells (width *height) will be filled with a empty cell.
   */
  public void setAddEmpty(boolean bAddEmpty) {
    this.bAddEmpty = bAddEmpty;
  }
  
  /**
   * Set the spacing thickness between the cells.
   */
  public void setCellSpacing(int iCellSpacing) {
    this.iCellSpacing = iCellSpacing;
  }
  
  /**
   * Returns the no of cols defined.
   */
  public int getColSpan(){
    return this.iCols;
  }
  
  /**
   * Returns the number of rows.
   */
  public int getRowSpan(){
    return this.iRows;
  }

  /**
   * Add a web element to the layout.
   */
  public void add(WnGridConstraints webGrid) {
    //TODO check if is already added
    if (webGrid.iCelly>(iRows-1) || webGrid.iCellx>(iCols-1)) {
        // Only the upper bounds are checked against the grid size. This rejection goes to
        // System.err whether or not tracing is on, while the two checks below print only with
        // error tracing enabled.
        if(UtTrace.isErrorTraceEnabled()){
            WnDebug.wnLog(IDrDefines.LERR,null,"WnGidLayout.add() Cell value out of range :"+webGrid.iCellx+","+webGrid.iCelly+" range:"+iCols+","+iRows);
            WnDebug.wnLog(IDrDefines.LERR,null,"WnGidLayout.add() Cell not added.");
        }
        System.err.println("WnGidLayout.add() Cell value out of range :"+webGrid.iCellx+","+webGrid.iCelly+" range:"+iCols+","+iRows);
        System.err.println("WnGidLayout.add() Cell not added.");
        return;
    }
    
    if (webGrid.iRowSpan<1 || webGrid.iColSpan<1) {
      if(UtTrace.isErrorTraceEnabled()){
        System.err.println("WnGidLayout.add() RowSpan/ColSpan value out of range :"+webGrid.iRowSpan+","+webGrid.iColSpan);
        System.err.println("WnGidLayout.add() Cell not added.");
      }
      return;
    }
    
    if (webGrid.webElement==null) {
        if(UtTrace.isErrorTraceEnabled()){
            System.err.println("WnGidLayout.add() No web element found:"+webGrid.iCellx+","+webGrid.iCelly);
            System.err.println("WnGidLayout.add() Cell not added.");
        }
        return;
    }

    // A later add at the same cell replaces the earlier constraints.
    conTable[webGrid.iCellx][webGrid.iCelly] = webGrid;
  }
  
  /**
   * Result is from type WnHtmlTableElement that contains just a single cell 
   * for each grid cell.
   * 
   * @return the layout table
   */
  public WnWebElement buildLayout() throws Exception {
    WnHtmlTableElement webTable = new WnHtmlTableElement(null,null,"GidLayout");
    
    webTable.setWidth(sTableWidth);
    webTable.setBorder(iBorder);
    webTable.setCellPadding(0);
    webTable.setCellSpacing(iCellSpacing);
    webTable.setBgcolor(sBackgroundColor);
    
    for (int y=0;y<iRows;y++) {
      WnHtmlElement rowElement = new WnHtmlTableRowElement(null,null);
      
      for (int x=0;x<iCols;x++) {
        WnHtmlTableCellElement cellElement = new WnHtmlTableCellElement(null,null,"");
        WnGridConstraints gridCellConstraints = conTable[x][y];
        
        if (gridCellConstraints==null) {
          // With bAddEmpty off, an unassigned cell emits no td at all, so that row ends up with
          // fewer cells.
          if (bAddEmpty==true) {
            gridCellConstraints = new WnGridConstraints();
            gridCellConstraints.iColSpan = 1;
            gridCellConstraints.iRowSpan = 1;
            gridCellConstraints.webElement = new WnHtmlFontElement(null,null,"&nbsp;");
          } else {
            continue;
          }
        }
        
        //happens when this cell was alread assigned with a spanned layout
        if (gridCellConstraints==conSkipable) continue;

        cellElement.setColspan(gridCellConstraints.iColSpan);
        cellElement.setRowspan(gridCellConstraints.iRowSpan);
        cellElement.setBgColor(gridCellConstraints.sBackgroundColor);
        cellElement.setHeight("2"); // 2 is just a random hint to be very small
        cellElement.setWidth(gridCellConstraints.sWidth);
        
        // Mark also this cell in the grid as already used cell.
        // Its assumed that the programmer had setup the span's correctly
        // in the layout. 
        if (gridCellConstraints.iColSpan>1 || gridCellConstraints.iRowSpan>1) {
          int iUseColSpan = gridCellConstraints.iColSpan;
          int iUseRowSpan = gridCellConstraints.iRowSpan;
          // Clamping only limits which cells get marked; the colspan and rowspan already set on
          // the cell keep the requested values. Example: iCols=4, x=2, colspan 5 gives
          // iUseColSpan=2.
          if ((x+iUseColSpan)>iCols) {
            // assume this kind of failure we should not break
            System.err.println("Column range had to be reset!");
            iUseColSpan = iCols - x;
          }
          if ((y+iUseRowSpan)>iRows) {
                // assume this kind of failure we should not break 
            System.err.println("Row range had to be reset!");
            iUseRowSpan = iRows - y;
          }
          for (int yy=y;yy<(y+iUseRowSpan);yy++) {
            for (int xx=x;xx<(x+iUseColSpan);xx++) {
              if (xx==x&&yy==y) continue;
              if (conTable[xx][yy] != null) {
                  //TODO better remove this or better disable
                  System.err.println("Data is being overwritten at "+xx+","+yy);
                  System.err.println("              cell starts at "+x+","+y);
                  System.err.println("                   spans are "+iUseColSpan+","+iUseRowSpan);
                  WnGridConstraints constraint=conTable[xx][yy];
                  if(constraint!=null&&constraint.webElement!=null)
                    System.err.println("            Overwritten HTML "+conTable[xx][yy].webElement.out());
                  else System.err.println("            Overwritten HTML: NO WEB ELEMENT");
              }
              // Covered cells hold the shared conSkipable sentinel, which is compared by identity.
              // Since rows are built top to bottom and left to right, those cells are reached
              // later and emit no td. This changes conTable, so a second build finds sentinels
              // where the covered constraints used to be.
              conTable[xx][yy] = conSkipable;
            }
          }
        }
        switch (gridCellConstraints.iAnchor) {
          case 1 : // top
            cellElement.setValign("top");
            cellElement.setHalign("middle");
            break;
          case 2 : // bottom
            cellElement.setValign("bottom");
            cellElement.setHalign("middle");
            break;
          case 3: // right
            cellElement.setValign("middle");
            cellElement.setHalign("right");
            break;
          case 4 : // left
            cellElement.setValign("middle");
            cellElement.setHalign("left");
            break;
          // Top left.
          case 5:
            cellElement.setValign("top");
            cellElement.setHalign("left");
            break;
          case 6 : //n+e
            cellElement.setValign("top");
            cellElement.setHalign("right");
            break;
          case 7 : //s+w
            cellElement.setValign("bottom");
            cellElement.setHalign("left");
            break;
          case 8 : //s+e
            cellElement.setValign("bottom");
            cellElement.setHalign("right");
            break;
          default:
            cellElement.setValign("middle");
            cellElement.setHalign("middle"); // center
        }
        
        WnWebElement webElement = gridCellConstraints.webElement;
        // A constraint added through add() always has an element; this covers cells filled
        // directly into conTable.
        if (webElement==null) {
          webElement = new WnHtmlFontElement(null,null,"&nbsp;");
        }
        cellElement.add(webElement);
        rowElement.add(cellElement);
      }
      webTable.add(rowElement);
    }
    
    return webTable;
  }
}
