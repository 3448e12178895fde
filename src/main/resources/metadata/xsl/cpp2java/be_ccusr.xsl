<?xml version="1.0"?>
<!-- be_ccusr.xsl: writes NCT_BRIDGE_DIR/cplus/<module>.h, the C++ user header the generated C++
     sources include: the declarations of the library's types, functions and variables that the
     connector uses, in the order of the module's index. -->
<xsl:stylesheet version="1.0" xmlns:xsl="http://www.w3.org/1999/XSL/Transform"
    xmlns:redirect="http://xml.apache.org/xalan/redirect" extension-element-prefixes="redirect">
  <xsl:output method="text"/>
  <xsl:param name="NCT_BRIDGE_DIR"/>
  <xsl:param name="PACKAGE"/>
  <xsl:key name="T" match="typeDef|namespace" use="@typeID"/>
  <xsl:key name="F" match="method" use="@methodID"/>
  <xsl:key name="D" match="member" use="@memberID"/>
  <xsl:key name="V" match="variable" use="@variableID"/>
  <xsl:key name="I" match="item" use="@typeRef"/>

  <xsl:template match="/">
    <xsl:for-each select="/assembly/module">
      <xsl:variable name="name">
        <xsl:call-template name="basename"><xsl:with-param name="s" select="@name"/></xsl:call-template>
      </xsl:variable>
      <redirect:write file="{$NCT_BRIDGE_DIR}cplus/{$name}.h">
        <xsl:value-of select="concat('// File: ', $name, '.h - declarations of ', @name, ' used by the connector&#10;')"/>
        <xsl:value-of select="concat('#ifndef NCT_', translate($name, '.-', '__'), '_H&#10;#define NCT_', translate($name, '.-', '__'), '_H&#10;&#10;')"/>
        <xsl:if test="@language != 'CPlus'">extern "C" {&#10;</xsl:if>
        <xsl:apply-templates select="index/item"/>
        <xsl:if test="@language != 'CPlus'">}&#10;</xsl:if>
        <xsl:text>&#10;#endif&#10;</xsl:text>
      </redirect:write>
    </xsl:for-each>
  </xsl:template>

  <!-- one index item: the declaration of the element it refers to -->
  <xsl:template match="item">
    <xsl:apply-templates select="key('T', @typeRef)|key('F', @methodRef)|key('D', @memberRef)|key('V', @variableRef)">
      <xsl:with-param name="item" select="."/>
    </xsl:apply-templates>
  </xsl:template>

  <xsl:template match="namespace">
    <xsl:param name="item"/>
    <xsl:value-of select="concat('namespace ', @name, ' {&#10;')"/>
    <xsl:apply-templates select="$item/item"/>
    <xsl:text>}&#10;</xsl:text>
  </xsl:template>

  <!-- a class; an unnamed one only as the type of the member decl, in its declaration; a template instance
       whose arguments the library does not give is left out -->
  <xsl:template match="typeDef[struct]">
    <xsl:param name="item"/>
    <xsl:param name="decl"/>
    <xsl:if test="(@name and not(contains(@name, '&lt;'))) or struct/templateArgument or $decl">
      <xsl:call-template name="access"/>
      <xsl:if test="struct/templateArgument">
        <xsl:text>template </xsl:text>
        <xsl:call-template name="targs"><xsl:with-param name="t" select="."/><xsl:with-param name="formal" select="true()"/></xsl:call-template>
        <xsl:value-of select="concat(' ', struct/@type, ' ', @name, ';&#10;template &lt;&gt; ')"/>
      </xsl:if>
      <xsl:value-of select="concat(struct/@type, substring(' ', 1, string-length(@name)), @name)"/>
      <xsl:call-template name="targs"><xsl:with-param name="t" select="."/></xsl:call-template>
      <xsl:if test="not($item/@forward = 'true' or struct/@undefined = 'true')">
        <xsl:for-each select="struct/inherits">
          <xsl:value-of select="concat(substring(' : ', 1, 3 * (position() = 1)), substring(', ', 1, 2 * (position() > 1)), @access, ' ')"/>
          <xsl:if test="@virtual = 'true'">virtual </xsl:if>
          <xsl:call-template name="type"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
        </xsl:for-each>
        <xsl:text> {&#10;</xsl:text>
        <xsl:apply-templates select="$item/item"/>
        <xsl:text>}</xsl:text>
      </xsl:if>
      <xsl:value-of select="concat(substring(' ', 1, string-length($decl)), $decl, ';&#10;')"/>
    </xsl:if>
  </xsl:template>

  <!-- the template arguments of class t, as "<int, 3>", or its formal parameters, as "<class T, int N>" -->
  <xsl:template name="targs">
    <xsl:param name="t"/>
    <xsl:param name="formal" select="false()"/>
    <xsl:for-each select="$t/struct/templateArgument/*">
      <xsl:value-of select="substring('&lt;', 1, position() = 1)"/>
      <xsl:if test="position() > 1">, </xsl:if>
      <xsl:choose>
        <xsl:when test="$formal and self::type"><xsl:value-of select="concat('class ', @name)"/></xsl:when>
        <xsl:when test="self::value and not($formal)"><xsl:value-of select="@value"/></xsl:when>
        <xsl:otherwise>
          <xsl:call-template name="type">
            <xsl:with-param name="id" select="@typeRef"/>
            <xsl:with-param name="decl" select="substring(@name, 1, 999 * $formal)"/>
          </xsl:call-template>
        </xsl:otherwise>
      </xsl:choose>
      <xsl:value-of select="substring('&gt;', 1, position() = last())"/>
    </xsl:for-each>
  </xsl:template>

  <xsl:template match="typeDef[enum]">
    <xsl:call-template name="access"/>
    <xsl:value-of select="concat('enum ', @name, ' {')"/>
    <xsl:for-each select="enum/enumValue">
      <xsl:if test="position() > 1">,</xsl:if>
      <xsl:value-of select="concat(' ', @name, ' = ', @value)"/>
    </xsl:for-each>
    <xsl:text> };&#10;</xsl:text>
  </xsl:template>

  <xsl:template match="typeDef[typedef]">
    <xsl:call-template name="access"/>
    <xsl:text>typedef </xsl:text>
    <xsl:call-template name="type">
      <xsl:with-param name="id" select="typedef/@typeRef"/>
      <xsl:with-param name="decl" select="@name"/>
    </xsl:call-template>
    <xsl:text>;&#10;</xsl:text>
  </xsl:template>

  <!-- a member of an unnamed class: the class's item stands beside the member's (C++) or at the top (C) -->
  <xsl:template match="member[key('T', @typeRef)[struct][not(@name)]]">
    <xsl:variable name="beside" select="key('I', @typeRef)[../item/@memberRef = current()/@memberID]"/>
    <xsl:apply-templates select="key('T', @typeRef)">
      <xsl:with-param name="item" select="$beside | key('I', @typeRef)[item][not($beside)]"/>
      <xsl:with-param name="decl" select="@name"/>
    </xsl:apply-templates>
  </xsl:template>

  <xsl:template match="member|variable">
    <xsl:call-template name="access"/>
    <xsl:choose>
      <xsl:when test="@static = 'true'">static </xsl:when>
      <xsl:when test="self::variable and (@calltype = 'C' or @calltype = 'C99')">extern "C" </xsl:when>
      <xsl:when test="self::variable">extern </xsl:when>
    </xsl:choose>
    <xsl:call-template name="type">
      <xsl:with-param name="id" select="@typeRef"/>
      <xsl:with-param name="decl" select="@name"/>
    </xsl:call-template>
    <xsl:if test="@bitSize"><xsl:value-of select="concat(' : ', @bitSize)"/></xsl:if>
    <xsl:text>;&#10;</xsl:text>
  </xsl:template>

  <!-- a function that is not exported is left out: nothing generated calls it, and its types may have no name -->
  <xsl:template match="method[@export = 'false'][not(parent::struct)]"/>

  <xsl:template match="method">
    <xsl:variable name="class" select="../../@name"/>
    <xsl:call-template name="access"/>
    <xsl:if test="@calltype = 'C' or @calltype = 'C99'">extern "C" </xsl:if>
    <xsl:if test="@static = 'true'">static </xsl:if>
    <xsl:if test="@virtual = 'true'">virtual </xsl:if>
    <xsl:variable name="decl">
      <xsl:choose>
        <xsl:when test="@name = '{'"><xsl:value-of select="$class"/></xsl:when>
        <xsl:when test="@name = '}'"><xsl:value-of select="concat('~', $class)"/></xsl:when>
        <xsl:when test="@special = 'true' and @name = 'typedef'">
          <xsl:text>operator </xsl:text>
          <xsl:call-template name="type"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template>
        </xsl:when>
        <xsl:when test="@special = 'true'"><xsl:value-of select="concat('operator ', @name)"/></xsl:when>
        <xsl:otherwise><xsl:value-of select="@name"/></xsl:otherwise>
      </xsl:choose>
      <xsl:call-template name="parms"/>
      <xsl:if test="key('T', key('T', parm[1][@artificial = 'true']/@typeRef)/ptr/@typeRef)/const"> const</xsl:if>
      <xsl:if test="key('T', key('T', parm[1][@artificial = 'true']/@typeRef)/ptr/@typeRef)/volatile"> volatile</xsl:if>
    </xsl:variable>
    <xsl:choose>
      <xsl:when test="@name = '{' or @name = '}' or (@special = 'true' and @name = 'typedef')"><xsl:value-of select="$decl"/></xsl:when>
      <xsl:otherwise>
        <xsl:call-template name="type">
          <xsl:with-param name="id" select="@typeRef"/>
          <xsl:with-param name="decl" select="$decl"/>
        </xsl:call-template>
      </xsl:otherwise>
    </xsl:choose>
    <xsl:if test="@abstract = 'true'"> = 0</xsl:if>
    <xsl:text>;&#10;</xsl:text>
  </xsl:template>

  <!-- "(type, type, ...)" of the parameters of the current method, the this pointer left out -->
  <xsl:template name="parms">
    <xsl:text>(</xsl:text>
    <xsl:for-each select="parm[not(@artificial = 'true')]">
      <xsl:if test="position() > 1">, </xsl:if>
      <xsl:choose>
        <xsl:when test="@varargs = 'true'">...</xsl:when>
        <xsl:otherwise><xsl:call-template name="type"><xsl:with-param name="id" select="@typeRef"/></xsl:call-template></xsl:otherwise>
      </xsl:choose>
    </xsl:for-each>
    <xsl:text>)</xsl:text>
  </xsl:template>

  <!-- the access label of a class member -->
  <xsl:template name="access">
    <xsl:if test="parent::struct">
      <xsl:choose>
        <xsl:when test="@access"><xsl:value-of select="@access"/></xsl:when>
        <xsl:when test="../@type = 'class'">private</xsl:when>
        <xsl:otherwise>public</xsl:otherwise>
      </xsl:choose>
      <xsl:text>: </xsl:text>
    </xsl:if>
  </xsl:template>

  <!-- the C++ text declaring decl with the type id -->
  <xsl:template name="type">
    <xsl:param name="id"/>
    <xsl:param name="decl"/>
    <xsl:variable name="t" select="key('T', $id)"/>
    <xsl:variable name="to" select="key('T', $t/*/@typeRef)"/>
    <xsl:choose>
      <xsl:when test="$t/ptr or $t/ref">
        <xsl:variable name="op">
          <xsl:for-each select="key('T', $t/ptr/@containerRef)/ancestor-or-self::*[self::namespace or self::typeDef]">
            <xsl:value-of select="concat('::', @name, substring('::', 1, 2 * (position() = last())))"/>
          </xsl:for-each>
          <xsl:value-of select="concat(substring('*', 1, count($t/ptr)), substring('&amp;', 1, count($t/ref)), $decl)"/>
        </xsl:variable>
        <xsl:call-template name="type">
          <xsl:with-param name="id" select="$t/*/@typeRef"/>
          <xsl:with-param name="decl">
            <xsl:choose>
              <xsl:when test="$to/array or $to/method"><xsl:value-of select="concat('(', $op, ')')"/></xsl:when>
              <xsl:otherwise><xsl:value-of select="$op"/></xsl:otherwise>
            </xsl:choose>
          </xsl:with-param>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="($t/const or $t/volatile) and ($to/ptr or $to/ref)">
        <xsl:call-template name="type">
          <xsl:with-param name="id" select="$t/*/@typeRef"/>
          <xsl:with-param name="decl" select="concat(' ', name($t/*), ' ', $decl)"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="$t/const or $t/volatile">
        <xsl:value-of select="concat(name($t/*), ' ')"/>
        <xsl:call-template name="type">
          <xsl:with-param name="id" select="$t/*/@typeRef"/>
          <xsl:with-param name="decl" select="$decl"/>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="$t/array">
        <xsl:call-template name="type">
          <xsl:with-param name="id" select="$t/array/@typeRef"/>
          <xsl:with-param name="decl">
            <xsl:value-of select="$decl"/>
            <xsl:for-each select="$t/array/dimension">
              <xsl:value-of select="concat('[', @upperBound - @lowerBound + 1, ']')"/>
            </xsl:for-each>
          </xsl:with-param>
        </xsl:call-template>
      </xsl:when>
      <xsl:when test="$t/method">
        <xsl:call-template name="type">
          <xsl:with-param name="id" select="$t/method/@typeRef"/>
          <xsl:with-param name="decl">
            <xsl:value-of select="$decl"/>
            <xsl:for-each select="$t/method"><xsl:call-template name="parms"/></xsl:for-each>
          </xsl:with-param>
        </xsl:call-template>
      </xsl:when>
      <xsl:otherwise>
        <xsl:if test="$t/struct or $t/enum or $t/typedef">
          <xsl:for-each select="$t/ancestor::*[self::namespace or self::typeDef]">
            <xsl:value-of select="concat('::', @name)"/>
          </xsl:for-each>
          <xsl:text>::</xsl:text>
        </xsl:if>
        <xsl:value-of select="concat($t/@name, substring('void', 1, 4 * not($t)))"/>
        <xsl:call-template name="targs"><xsl:with-param name="t" select="$t"/></xsl:call-template>
        <xsl:value-of select="concat(substring(' ', 1, string-length($decl)), $decl)"/>
      </xsl:otherwise>
    </xsl:choose>
  </xsl:template>

  <xsl:template match="*"/>

  <!-- the file name s without its directories and suffixes -->
  <xsl:template name="basename">
    <xsl:param name="s"/>
    <xsl:choose>
      <xsl:when test="contains($s, '/')">
        <xsl:call-template name="basename"><xsl:with-param name="s" select="substring-after($s, '/')"/></xsl:call-template>
      </xsl:when>
      <xsl:otherwise><xsl:value-of select="substring-before(concat($s, '.'), '.')"/></xsl:otherwise>
    </xsl:choose>
  </xsl:template>
</xsl:stylesheet>
