package nornevik.app.todobox.datastructure;

import nornevik.app.todobox.etc.Define;

public class ToDo {
	private int Id;
	private boolean DoneChecked;
	private String Title;
	private String Memo;
	private int Priority;
	private int ProjectId;
	private String ProjectName;
	private int ProjectIconID;
	private int DefinedBox;
	
	private int DueEnable;
	private int DueYear;
	private int DueMonth;
	private int DueDay;
	private int DueHour;
	private int DueMinute;
	
	
	
	/**
	 * Due fields of DB_INTEGER_NULL with DueEnable 0 mean no due date. An Id of DB_INTEGER_NULL
	 * matches neither the seeded ids 0-4 nor any autoincrement id.
	 */
	public ToDo() {
	    Id					= Define.DB_INTEGER_NULL;
	    DoneChecked			= false;
	    Title				= "";
	    Memo				= "";
	    Priority            = Define.PRIORITY_NORMAL;
	    ProjectId			= 0;
	    ProjectName            = "";
	    //"IconResId" field is not referenced with database
	    ProjectIconID        = -1;
		DefinedBox			= 0;
		
	    DueEnable           = 0;
	    DueYear				= Define.DB_INTEGER_NULL;
	    DueMonth			= Define.DB_INTEGER_NULL;
	    DueDay				= Define.DB_INTEGER_NULL;
	    DueHour				= Define.DB_INTEGER_NULL;
	    DueMinute			= Define.DB_INTEGER_NULL;		
	}
	
	/**
	 * Only Memo is set here. Id stays 0, which is the id of the seeded 'NowBox?' row, and Title
	 * stays null rather than "".
	 */
	public ToDo(String memo) {
	    Memo	= memo;
	}
	
	/**
	 * Id stays 0 here, the id of a seeded row, and the due fields stay 0 rather than
	 * DB_INTEGER_NULL.
	 */
	public ToDo(String title, String memo, int nbProjectId) {
	    Title	= title;
	    Memo	= memo;
	    ProjectId	= nbProjectId;
	}

	public ToDo(int id, String title, String memo, int nbProjectId) {
		Id = id;
	    Title	= title;
	    Memo	= memo;
	    ProjectId	= nbProjectId;
	}

	public int getId() {
		return Id;
	}
	public void setId(int Id) {
		this.Id = Id;
	}

	public String getTitle() {
		return Title;
	}
	public void setTitle(String Title) {
		this.Title = Title;
	}

	public String getMemo() {
		return Memo;
	}
	public void setMemo(String Memo) {
		this.Memo = Memo;
	}

	public int getProjectId() {
		return ProjectId;
	}
	public void setProjectId(int ProjectId) {
		this.ProjectId = ProjectId;
	}

	public void setProjectName(String ProjectName){
		this.ProjectName = ProjectName;
	}
	public String getProjectName(){
		return ProjectName;
	}
	
	public void setProjectIconID(int ProjectIconID){
		this.ProjectIconID = ProjectIconID;
	}
	public int getProjectIconID(){
		return ProjectIconID;
	}
	
	public void setPriority(int Priority){
		this.Priority = Priority;
	}
	public int getPriority(){
		return Priority;
	}
	
	
	public void setDoneChecked(boolean DoneChecked){
		this.DoneChecked = DoneChecked;
	}
	public boolean isDoneChecked(){
		return DoneChecked;
	}
	
	public void setDefinedBox(int i_box){
		DefinedBox = i_box;
	}
	public int getDefinedBox(){
		return DefinedBox;
	}	
	
	public int getDueYear(){
		return DueYear;
	}
	public void setDueYear(int year){
		DueYear	= year;
	}
	public int getDueMonth(){
		return DueMonth;
	}
	public void setDueMonth(int month){
		DueMonth	= month;
	}
	public int getDueDay(){
		return DueDay;
	}
	public void setDueDay(int date){
		DueDay	= date;
	}
	public int getDueHour(){
		return DueHour;
	}
	public void setDueHour(int hour){
		DueHour	= hour;
	}
	public int getDueMinute(){
		return DueMinute;
	}
	public void setDueMinute(int minute){
		DueMinute	= minute;
	}	
	public void setDueEnable(int i_enable){
		DueEnable = i_enable;
	}
	public int getDueEnable(){
		return DueEnable;
	}
	
}
