/*
 * Plain holder for one project: its id, name and icon resource id, plus item and done-item counts,
 * which the Project table has no column for.
 */
package nornevik.app.todobox.datastructure;

import nornevik.app.todobox.R;

public class Project {
	private int Id;
	private String Name;
	/**
	 * Defaults to the same drawable that the seeded 'No Category' project (id 0) is created with.
	 */
	private int IconId = R.drawable.icon_project01;
	private int ItemNum;
	private int DoneItemNum; 
	
	public Project() {
	}
	
	public void setId(int id) {
		Id = id;
	}

	public int getId() {
		return Id;
	}
	
	public void setName(String Name){
		this.Name = Name;
	}
	public String getName(){
		return Name;
	}

	public void setIconId(int iconId) {
		IconId = iconId;
	}
	public int getIconId(){
		return IconId;
	}
	public void setItemNum(int itemNum){
		ItemNum = itemNum;
	}
	public int getItemNum(){
		return ItemNum;
	}
	public void setDoneItemNum(int doneItemNum){
		DoneItemNum = doneItemNum;
	}
	public int getDoneItemNum(){
		return DoneItemNum;
	}
	
}
