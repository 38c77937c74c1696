package com.cyrevio.indiangirlfriends;

import java.util.ArrayList;

import xml.XmlParser;

public class Pics {
   private ArrayList<String> list;
   private int picnumber=0;
   
   public Pics(){
	   XmlParser xp=new XmlParser("http://www.photo-gallery.example/indiangirlfriends.xml");
       list=xp.readPicList();
   }
   
   /**
    * Goes through the list in order. With 4 entries it returns indices 1, 2, 3, 0,
    * 1, 2, 3, 0.
    */
   public String getNextPic(){
	   int max=list.size()-1;
	   picnumber++;
	   if(picnumber>max){picnumber=0;}
	   return list.get(picnumber);
   }
}
