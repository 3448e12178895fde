<?xml version="1.0" encoding="UTF-8"?>
<assembly>
 <module language="C" name="libtiny">
  <typeDef byteSize="4" category="int" name="int" typeID="10">
   <int byteSize="4" signed="true"/>
  </typeDef>
  <typeDef byteSize="8" category="struct" name="Point" typeID="20">
   <struct type="struct">
    <member byteOffset="0" byteSize="4" memberID="21" name="x" scopeRef="20" typeRef="10"/>
    <member byteOffset="4" byteSize="4" memberID="22" name="y" scopeRef="20" typeRef="10"/>
   </struct>
  </typeDef>
  <method file="tiny.c" line="1" methodID="30" name="add" typeRef="10">
   <parm name="a" typeRef="10"/>
   <parm name="b" typeRef="10"/>
  </method>
 </module>
</assembly>
