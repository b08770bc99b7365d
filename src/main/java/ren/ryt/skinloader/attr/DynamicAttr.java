/*
 * Holds one attribute name paired with the resource id it refers to.
 */
package ren.ryt.skinloader.attr;

public class DynamicAttr {

	public String attrName;
	
	public int refResId ;
	
	public DynamicAttr(String attrName, int refResId){
		this.attrName = attrName;
		this.refResId = refResId;
	}
}
